/*
 * Shows a screen with an optional title and message taken from its arguments, plus a link that
 * opens a URL from string resources in whatever app handles it. The static Factory packs both
 * strings under fixed keys and attaches them to a new instance; onViewCreated then reads them back
 * through bindArguments. Views are found through a per-fragment cache keyed by id, which
 * onDestroyView empties so a recreated view never gets references from the old one.
 */
package com.renvolio.energy.authentication;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

public final class KillswitchFragment extends BaseFragment
{

    /**
     * The Factory constructor is private, so this field holds its only instance.
     */
    public static final Factory factory = new Factory();
    private static final String fragmentName;
    /**
     * Maps view ids to the views found under the current root.
     */
    private HashMap viewCache;

    static
    {
        String name = KillswitchFragment.class.getName();

        fragmentName = name;
    }

    public static final String getFragmentName()
    {
        return fragmentName;
    }

    private final void bindArguments()
    {
        Bundle arguments = this.getArguments();
        String message = null;
        String title;
        // A missing bundle or key leaves the value null.
        if (arguments != null)
        {
            title = arguments.getString("KillswitchFragment.ARG_TITLE");
        }
        else
        {
            title = null;
        }

        arguments = this.getArguments();
        if (arguments != null)
        {
            message = arguments.getString("KillswitchFragment.ARG_MESSAGE");
        }

        // A null title leaves the header text the layout already has.
        if (title != null)
        {
            AppCompatTextView tv_header = (AppCompatTextView) this.findCachedView(R.id.fragment_killswitch_header);

            tv_header.setText(title);
        }

        if (message != null)
        {
            AppCompatTextView tv_message = (AppCompatTextView) this.findCachedView(R.id.fragment_killswitch_message);

            tv_message.setText(message);
        }

        // This runs from onViewCreated, after onCreateView returned the root, so getView() is
        // non-null here.
        final LinearLayoutCompat ll_link = (LinearLayoutCompat) this.findCachedView(R.id.fragment_killswitch_link);
        ll_link.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View view)
            {
                try
                {
                    // ACTION_VIEW leaves the choice of app to the system; if no app handles it,
                    // the exception is logged instead of crashing.
                    Intent intent = new Intent("android.intent.action.VIEW");

                    intent.setData(Uri.parse(KillswitchFragment.this.getString(R.string.url_killswitch)));
                    KillswitchFragment.this.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    timber.log.Timber.e(e);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_killswitch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.bindArguments();
    }

    // Looks a view up by id once and keeps it until the view is destroyed.
    public View findCachedView(int viewId)
    {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }

        // Example: the first header lookup searches the tree and stores the view, and the second
        // returns the stored view without searching; a null result is stored as null, so it is
        // searched again next time.
        View view = (View) this.viewCache.get(viewId);
        if (view == null)
        {
            View root = this.getView();
            if (root == null)
            {
                // Before a view exists or after it is destroyed, the method returns null and
                // caches nothing.
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void clearViewCache()
    {
        HashMap cache = this.viewCache;
        if (cache != null)
        {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing after teardown makes the next view's ids resolve against its own root.
        this.clearViewCache();
    }

    public static final class Factory
    {

        private Factory()
        {
        }

        public final Bundle newArguments(String title, String message)
        {
            // Either string may be null, and bindArguments then skips that text.
            Bundle args = new Bundle();
            args.putString("KillswitchFragment.ARG_TITLE", title);
            args.putString("KillswitchFragment.ARG_MESSAGE", message);
            return args;
        }

        public final String getFragmentName()
        {
            return KillswitchFragment.getFragmentName();
        }

        /**
         * The arguments should come from newArguments, so their keys match what bindArguments
         * reads.
         */
        public final KillswitchFragment newInstance(Bundle args)
        {
            KillswitchFragment fragment = new KillswitchFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

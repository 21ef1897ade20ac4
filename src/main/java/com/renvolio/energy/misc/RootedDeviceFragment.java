/*
 * Screen for a rooted device whose one interaction is a link that opens a help page in an external
 * app. The tracker is injected in onCreate. Once the view is created, the page view is recorded
 * and the link's listener is attached, using an id-to-view cache that fills lazily and is emptied
 * in onDestroyView. Each resume asks the activity to refresh its UI.
 */
package com.renvolio.energy.misc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

import logging.core.ErrorLogger;

public final class RootedDeviceFragment extends BaseFragment {
    /**
     * Holds the create() factory; Companion's constructor is private, so this is its only
     * instance.
     */
    public static final RootedDeviceFragment.Companion COMPANION = new RootedDeviceFragment.Companion();
    /**
     * Maps view ids to views found under getView(); created on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Public so RootedDeviceFragmentInjector and the injection component can assign it.
     */
    public Tracker tracker;
    /**
     * The fully qualified class name, assigned in the static block.
     */
    public static final String TAG;

    private final void setupExternalLink() {
        Tracker currentTracker = this.tracker;
        // A missing tracker skips tracking instead of failing.
        if (currentTracker != null) {
            currentTracker.trackPage(Tracker.PageName.ROOTED_DEVICE);
        }

        // The cast relies on the view existing; this runs from onViewCreated, after the view from
        // onCreateView has become available through getView.
        LinearLayoutCompat externalLink = (LinearLayoutCompat)this.findCachedView(ResourceIds.fragment_rooted_device_external_link);
        externalLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // If no app can open the link, the failure is logged and the screen stays as it
                // is.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The help URL is read from resources when the link is clicked.
                    intent.setData(Uri.parse(RootedDeviceFragment.this.getString(R.string.url_rooted_device_help)));
                    RootedDeviceFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ErrorLogger.logError(e);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rooted_device, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivityCallbacks().refreshUi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupExternalLink();
    }

    /**
     * Returns the cached view for an id, searching under getView() on a miss. With no view yet it
     * returns null and caches nothing. An id that finds nothing stores null, which reads as a
     * miss, so the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result;
        View cached;
        if ((cached = (View)this.viewCache.get(id)) == null) {
            View root;
            if ((root = this.getView()) == null) {
                result = null;
                return result;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        result = cached;
        return result;
    }

    @Override
    public void clearViewCache() {
        // The map is emptied rather than discarded, so it is reused for the next view; its entries
        // must go because they point into the destroyed hierarchy.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    static {
        // Computed once, when the class loads.
        String name = RootedDeviceFragment.class.getName();
        TAG = name;
    }

    public static final class Companion {
        /**
         * A plain constructor call; no arguments are attached.
         */
        public final RootedDeviceFragment create() {
            return new RootedDeviceFragment();
        }

        private Companion() {
        }
    }
}

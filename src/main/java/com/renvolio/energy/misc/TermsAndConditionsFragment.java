/*
 * Terms and conditions screen built on BasePresenterFragment's collapsing toolbar. Once the base
 * view exists, it inflates a WebView layout into the toolbar container, attaches the toolbar,
 * records the page and loads the terms URL. Every link tapped in the WebView goes to an external
 * app, and privacy policy links are tracked first. Views come from a lazily filled id cache
 * cleared in onDestroyView, and the tracker must be injected in onCreate before setupTermsView
 * uses it.
 */
package com.renvolio.energy.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.analytics.Tracker;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

public final class TermsAndConditionsFragment extends BasePresenterFragment {
    /**
     * The only instance of the factory, whose constructor is private; use create() to build the
     * fragment.
     */
    public static final TermsAndConditionsFragment.Companion COMPANION = new TermsAndConditionsFragment.Companion();
    /**
     * Separate from the parent's private cache. The clearViewCache here overrides the parent's, so
     * both onDestroyView calls empty this map.
     */
    private HashMap viewCache;
    public Tracker tracker;

    private final void setupTermsView() {
        Activity activity = this.requireActivity();
        Window window = activity.getWindow();
        // Sets the host window's status bar colour, which affects the whole activity.
        window.setStatusBarColor(this.getResources().getColor(R.color.onboarding_red));
        LayoutInflater inflater = this.getLayoutInflater();
        FrameLayout container = (FrameLayout)this.findCachedView(ResourceIds.fragment_collapsing_toolbar_container);
        // With attachToRoot true, the terms layout goes straight into the controller's container,
        // so the WebView can then be found under getView().
        inflater.inflate(R.layout.fragment_terms_and_conditions, container, true);
        // The toolbar is attached only after the content is in the container.
        this.loadContent();
        // Called without a null check, so injection in onCreate must already have set the tracker.
        this.tracker.trackPage(Tracker.PageName.TERMS_CONDITION);
        WebView webView = (WebView)this.findCachedView(ResourceIds.fragment_terms_and_conditions_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Activity hostActivity = TermsAndConditionsFragment.this.getActivity();
                String privacyPolicyUrl = hostActivity.getString(R.string.url_privacy_policy);
                // Matches on a substring, so a URL that contains the privacy policy address with a
                // query or fragment added is still tracked.
                if (url.contains(privacyPolicyUrl)) {
                    TermsAndConditionsFragment.this.getTracker().trackPage(Tracker.PageName.PRIVACY_POLICY);
                }

                // Links inside the terms open in an external app
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                Activity launchingActivity = TermsAndConditionsFragment.this.getActivity();
                try {
                    launchingActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link; leave the terms page as it is.
                }
                // Returning true stops the WebView from loading the URL itself, so the terms page
                // stays on screen for every link.
                return true;
            }
        });
        ((WebView)this.findCachedView(ResourceIds.fragment_terms_and_conditions_webview)).loadUrl(this.getString(R.string.url_terms_and_conditions));
        // Titles are set after loading has started, when the toolbar is already attached.
        this.setTitles(this.getString(R.string.title_terms_and_conditions_expanded), this.getString(R.string.title_terms_and_conditions_collapsed));
    }

    /**
     * Lets the WebViewClient reach the tracker through the outer instance.
     */
    public final Tracker getTracker() {
        return this.tracker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupTermsView();
    }

    /**
     * Returns a cached view or searches under getView(). With no view it returns null and caches
     * nothing, and ids that resolved to null are searched again on the next call.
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
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent's onDestroyView already calls this override, so the map is cleared twice.
        this.clearViewCache();
    }

    public static final class Companion {
        public final TermsAndConditionsFragment create() {
            return new TermsAndConditionsFragment();
        }

        private Companion() {
        }
    }
}

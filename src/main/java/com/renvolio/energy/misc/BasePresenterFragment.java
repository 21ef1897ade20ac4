/*
 * A fragment base whose view and collapsing toolbar are built by a CollapsingToolbarController it
 * owns; its public setters pass titles, colours and back visibility on to that controller. The
 * controller creates the view, and onViewCreated then gives it the activity callbacks.
 * TermsAndConditionsFragment, for one, inflates its content into the controller's container and
 * then calls loadContent to attach the toolbar.
 */
package com.renvolio.energy.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.BaseFragment;

import java.util.HashMap;

public class BasePresenterFragment extends BaseFragment {
    /**
     * Created with the fragment; every forwarding method below talks to this one instance.
     */
    private final CollapsingToolbarController presenter = new CollapsingToolbarController();
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the controller has built the view, so the controller gets the activity
        // callbacks only once a view exists.
        this.setActivityProvider(this.getActivityCallbacks());
    }

    public void setTitles(String extended, String collapsed) {
        this.presenter.configure(extended, collapsed);
    }

    public void setActivityProvider(ActivityCallbacks activityProvider) {
        this.presenter.setActivityProvider(activityProvider);
    }

    /**
     * Passes the value on as the controller's background colour.
     */
    public void setTitleResource(int color) {
        this.presenter.setBackgroundColor(color);
    }

    /**
     * Passes the value on as the controller's text colour.
     */
    public void setSubtitleResource(int color) {
        this.presenter.setTextColor(color);
    }

    /**
     * The flag sets whether the controller's logo is visible.
     */
    public void setBackEnabled(boolean visible) {
        this.presenter.setLogoVisible(visible);
    }

    /**
     * Call this after the content is in place, as TermsAndConditionsFragment does after inflating
     * into the container.
     */
    public void loadContent() {
        this.presenter.attachToolbar();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller builds the whole hierarchy; the returned view holds the container that
        // TermsAndConditionsFragment looks up.
        return this.presenter.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped once the view is destroyed, so no entry outlives its hierarchy.
        this.clearViewCache();
    }
}

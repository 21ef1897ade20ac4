/*
 * Offers four link buttons; each asks the host activity to navigate to its matching external-link
 * destination, and three of them record an analytics page first. The tracker is injected in
 * onCreate, before onCreateView records the screen view and binds the click handlers through
 * ButterKnife.
 */
package com.renvolio.energy.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

public class ExternalLinksFragment extends BaseFragment {

    /**
     * Package-private so ExternalLinksFragmentInjector can assign it.
     */
    Tracker tracker;

    public static ExternalLinksFragment newInstance() {
        return new ExternalLinksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tracker.trackPage(Tracker.PageName.EXTERNAL_LINK);
        View view = inflater.inflate(R.layout.fragment_external_links, container, false);
        // Binding attaches the four @OnClick methods to their buttons; no view fields are bound.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        setToolbarTitle(getString(R.string.title_external_links));
    }

    // region CLICK

    @OnClick(R.id.externaLinks_homeAccount)
    protected void showHomeAccount() {
        // Unlike the other three links, this one navigates without recording its own page.
        activityCallbacks.navigateTo(NavigationDestination.EXTERNAL_LINK_VIEW_ACCOUNT);
    }

    @OnClick(R.id.externaLinks_tariffs)
    protected void showTariffs() {
        tracker.trackPage(Tracker.PageName.VIEW_TARIFFS);
        activityCallbacks.navigateTo(NavigationDestination.EXTERNAL_LINK_TARIFFS);
    }

    @OnClick(R.id.externaLinks_efficiency)
    protected void showEfficiency() {
        tracker.trackPage(Tracker.PageName.VIEW_PRODUCTS);
        activityCallbacks.navigateTo(NavigationDestination.EXTERNAL_LINK_EFFICIENCY);
    }

    @OnClick(R.id.externaLinks_fit)
    protected void showFit() {
        tracker.trackPage(Tracker.PageName.GET_ENERGY_EFFICIENT);
        activityCallbacks.navigateTo(NavigationDestination.EXTERNAL_LINK_FIT);
    }

    // endregion
}

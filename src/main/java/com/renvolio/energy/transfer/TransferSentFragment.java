/*
 * Shows the screen that follows a sent transfer. onCreate injects the Tracker through the app
 * component, and onCreateView then inflates the layout, binds mAccountButton and sets up the
 * button; onResume re-enables the drawer. Tapping the button navigates to the dashboard and then
 * sends a TRANSFER_MONEY event with the DASHBOARD action type. The injection in onCreate has to
 * run before onCreateView, because setupAccountButton uses tracker at once.
 */
package com.renvolio.energy.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

public class TransferSentFragment extends BaseFragment {

    public static final String TAG = TransferSentFragment.class.getName();

    @BindView(R.id.transfer_sent_account)
    Button mAccountButton;

    @Inject
    Tracker tracker;

    public static final TransferSentFragment newInstance() {
        return new TransferSentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_transfer_sent, container, false);
        // Binding has to come before setupAccountButton, which sets a listener on mAccountButton.
        ButterKnife.bind(this, view);

        setupAccountButton();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityCallbacks.setDrawerEnabled(true);
    }

    private void setupAccountButton() {
        // The page is logged each time the view is created, not on each resume.
        tracker.trackPage(Tracker.PageName.TRANSFER_CONFIRMATION);
        mAccountButton.setOnClickListener(v -> {
            activityCallbacks.navigateTo(NavigationDestination.DASHBOARD);

            final Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.TRANSFER_MONEY);
            eventBuilder.setActionType(Tracker.ActionType.DASHBOARD);
            eventBuilder.send();
        });
    }
}

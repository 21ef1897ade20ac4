/*
 * Shows the redeemed voucher code as the closing step of the top-up and returns to the dashboard
 * when the button is pressed. onCreate injects dependencies, and onCreateView binds the layout and
 * fills it from the voucher state in the session.
 */
package com.renvolio.energy.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.grppl.android.shell.CMBeon2.R;

public class VoucherTopUpThankFragment extends BaseFragment {
    public static final String TAG = VoucherTopUpThankFragment.class.getName();

    @Inject
    UserSession session;

    @Inject
    PushNotificationManager pushNotificationManager;

    @Inject
    Tracker analyticsTracker;

    @BindView(R.id.top_up_thank_voucher_ref)
    TextView mVoucherRef;

    @BindView(R.id.top_up_thank_account)
    Button mNextButton;

    public VoucherTopUpThankFragment() {
        // Empty default constructor for fragment.
    }

    public static VoucherTopUpThankFragment newInstance() {
        return new VoucherTopUpThankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_up_thank, container, false);
        // Binding must come before populateThankDetails, which writes to the bound views.
        ButterKnife.bind(this, view);
        populateThankDetails();
        return view;
    }

    private void populateThankDetails() {
        analyticsTracker.trackPage(Tracker.PageName.VOUCHER_CONFIRMATION);
        // Requires voucher state in the session; only its voucher code is shown.
        VoucherPaymentDetails paymentDetails = session.getVoucherState();

        // Clears the flag that the reallocation screen set to true in setupViews.
        pushNotificationManager.setVoucherResult(false);

        // Show the voucher reference
        mVoucherRef.setText(paymentDetails.getVoucherCode());

        // Close the thank you message and return to the dashboard.
        mNextButton.setOnClickListener(v -> {
            // Navigates first, then sends a top-up event labelled as going to the dashboard.
            activityCallbacks.navigateTo(NavigationDestination.DASHBOARD);

            Tracker.EventBuilder builder = analyticsTracker.newEvent(Tracker.EventType.TOP_UP);
            builder.setActionType(Tracker.ActionType.VOUCHER);
            builder.setLabel(Tracker.Label.MY_DASHBOARD);
            builder.send();
        });
    }

}

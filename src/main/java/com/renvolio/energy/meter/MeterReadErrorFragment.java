/*
 * Shows a meter reading error screen, tracked as the validation error page. It records a failed
 * meter read result when created and tracks the page each time its view is built. Its buttons let
 * the user dial the help number shown on screen, go back to change the reading, or return to the
 * dashboard, with the last two sending analytics events.
 */
package com.renvolio.energy.meter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

import javax.inject.Inject;

public class MeterReadErrorFragment extends BaseFragment {
    public static final String TAG = MeterReadErrorFragment.class.getName();

    @BindView(R.id.activity_meter_read_error_back)
    AppCompatButton mDashboardBtn;

    @Inject
    PushNotificationManager notificationManager;
    @Inject
    Tracker analytics;
    @Inject
    AccountInfoHelper accountManager;
    @Inject
    UserSession sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
        // Records a failed result; the confirmation screen records true on the same manager.
        notificationManager.setMeterReadResult(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracked in onCreateView, so returning to this fragment with a new view tracks the page
        // again.
        analytics.trackPage(Tracker.PageName.VALIDATION_ERROR);

        View view = inflater.inflate(R.layout.fragment_meter_read_error, container, false);
        ButterKnife.bind(this, view);

        // Uses the same back or dashboard label rule as the confirmation screen, based on the
        // migration state.
        mDashboardBtn.setText(AppUtils.getBackOrDashboardLabel(getContext(), sessionManager.isMigrationStartedOrCreated()));
        return view;
    }

    public static MeterReadErrorFragment newInstance() {
        final Bundle arguments = new Bundle();
        MeterReadErrorFragment fragment = new MeterReadErrorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the confirmation screen, the drawer is disabled and the home button is shown.
        activityCallbacks.setDrawerEnabled(false);
        activityCallbacks.setHomeButton(true, null);
    }

    @OnClick(R.id.fragment_meter_read_error_help)
    protected void onClick(View view) {
        TextView speakTo = (TextView) view;
        // The number to dial is whatever text the tapped view shows, trimmed of surrounding spaces
        // before it is put after "tel:".
        String phoneNo = speakTo.getText().toString();
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo.trim())));
        } catch (ActivityNotFoundException e) {
            // No app can handle ACTION_DIAL on this device.
        }
    }

    @OnClick(R.id.activity_meter_read_error_change_reading)
    protected void changeMeterReading() {
        EventBuilder builder = analytics.newEvent(EventType.METER_READ);
        builder.setActionType(ActionType.CHANGE_MY_METER_READING);
        builder.send();

        // Tracks first, then pops the top back-stack entry rather than navigating to a new
        // destination.
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.activity_meter_read_error_back)
    protected void showDashboard() {
        EventBuilder builder = analytics.newEvent(EventType.NAVIGATION_CLICK);
        // Tracked before navigating, with an action type chosen from whether the current account
        // is migrating.
        builder.setActionType(TrackingFacade.resolveBackTarget(sessionManager.isCurrentAccountMigrating()));
        builder.setNavigationElement(NavigationElement.CTA);
        builder.send();

        activityCallbacks.navigateTo(NavigationDestination.DASHBOARD);
    }
}

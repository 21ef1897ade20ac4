package com.renvolio.energy.alerts;

import static com.renvolio.energy.account.AccountJobsTest.myAccount;
import static com.renvolio.energy.account.AccountJobsTest.outsidePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.urbanairship.UAirship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification settings (ALERT-1) and the alerts and settings screen (ALERT-2). */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static AppHost notificationSettings(AppHost app) {
        return app.click(R.id.fragment_my_account_notification_setting)
                .until(() -> app.top() instanceof SingleMaterialActivity && app.shows(R.id.view_my_account_notification_settings_toggle_switch_accounts));
    }

    // ALERT-1
    @Test
    public void notificationSettingsTagThePushChannelAndSaveTheBalanceAlerts() {
        AppHost app = notificationSettings(myAccount("sarah.credit"));
        System.out.println("ALERT-1 sarah: " + app.texts());
        assertFalse(app.shows(R.id.fragment_my_account_notification_settings_spayg_fuel_alert)); // not smart PAYG
        SwitchCompat service = app.find(R.id.view_my_account_notification_settings_toggle_switch_accounts);
        boolean before = service.isChecked();
        service.performClick();
        assertEquals(!before, UAirship.shared().getChannel().getTags().contains("service-notifications-enabled"));
        app.find(R.id.view_my_account_notification_settings_toggle_switch_marketing).performClick();
        assertTrue(UAirship.shared().getChannel().getTags().contains("marketing-notifications-enabled"));
        app.click(R.id.view_my_account_notification_settings_marketing_preference_container);
        assertEquals("contactandconsent", outsidePage(app).getQueryParameter("activityId"));

        AppHost priya = notificationSettings(myAccount("priya.smart"));
        priya.until(() -> priya.shows(R.id.view_spayg_alert_row_limit_edit_text));
        System.out.println("ALERT-1 priya: " + priya.texts());
        assertEquals("5", priya.<TextView>find(R.id.view_spayg_alert_row_limit_edit_text).getText().toString()); // electricity
        priya.type(R.id.view_spayg_alert_row_limit_edit_text, "2").click(R.id.view_my_account_notification_settings_spayg_fuel_alert_save);
        assertTrue(priya.shows(R.id.view_spayg_alert_row_input_error)); // £3 to £100 only: not sent
        priya.type(R.id.view_spayg_alert_row_limit_edit_text, "12").click(R.id.view_my_account_notification_settings_spayg_fuel_alert_save);
        priya.until(() -> !priya.find(R.id.view_my_account_notification_settings_spayg_fuel_alert_save).isEnabled());

        priya.back();
        priya.until(() -> priya.top() instanceof DashboardActivity);
        notificationSettings(priya).until(() -> priya.shows(R.id.view_spayg_alert_row_limit_edit_text));
        System.out.println("ALERT-1 priya read back: " + priya.texts());
        assertEquals("12", priya.<TextView>find(R.id.view_spayg_alert_row_limit_edit_text).getText().toString());
    }
}

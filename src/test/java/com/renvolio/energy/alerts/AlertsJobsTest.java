/*
 * Drives the running app through the notification and alert settings screens and checks the
 * results in two places: tags on the Airship push channel and the data the backend console
 * reports. The backend is reset before each test. notificationSettings opens the settings screen
 * from the account page, and data and contact read the backend's current JSON so that a saved
 * value can be awaited or asserted. Clicking, typing, waiting and moving between activities all go
 * through AppHost.
 */
package com.renvolio.energy.alerts;

import static com.renvolio.energy.account.AccountJobsTest.myAccount;
import static com.renvolio.energy.account.AccountJobsTest.outsidePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.urbanairship.UAirship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Notification settings (ALERT-1) and the alerts and settings screen (ALERT-2). */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

    @Before
    public void resetBackend() throws Exception {
        // Resets the backend's data so that values saved by one test, such as an alert amount, do
        // not appear in the next.
        backend.Backend.console("/console/reset", "");
    }

    private static AppHost notificationSettings(AppHost app) {
        // Waits until the settings activity is on top and its accounts toggle is shown, so callers
        // can find the switches at once.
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
        // Reads the switch first so the check holds whichever way it starts. One click flips it,
        // and the service tag must then be present exactly when the switch was off before.
        boolean before = service.isChecked();
        service.performClick();
        assertEquals(!before, UAirship.shared().getChannel().getTags().contains("service-notifications-enabled"));
        app.find(R.id.view_my_account_notification_settings_toggle_switch_marketing).performClick();
        assertTrue(UAirship.shared().getChannel().getTags().contains("marketing-notifications-enabled"));
        app.click(R.id.view_my_account_notification_settings_marketing_preference_container);
        // The marketing preference row leaves the app, and outsidePage returns the launched
        // address so its activityId query value can be checked.
        assertEquals("contactandconsent", outsidePage(app).getQueryParameter("activityId"));

        AppHost priya = notificationSettings(myAccount("priya.smart"));
        priya.until(() -> priya.shows(R.id.view_spayg_alert_row_limit_edit_text));
        System.out.println("ALERT-1 priya: " + priya.texts());
        assertEquals("5", priya.<TextView>find(R.id.view_spayg_alert_row_limit_edit_text).getText().toString()); // electricity
        // Two is below the accepted range, so the save is refused with an inline error. Twelve is
        // accepted, and the test then waits for the save button to turn disabled.
        priya.type(R.id.view_spayg_alert_row_limit_edit_text, "2").click(R.id.view_my_account_notification_settings_spayg_fuel_alert_save);
        assertTrue(priya.shows(R.id.view_spayg_alert_row_input_error)); // £3 to £100 only: not sent
        priya.type(R.id.view_spayg_alert_row_limit_edit_text, "12").click(R.id.view_my_account_notification_settings_spayg_fuel_alert_save);
        priya.until(() -> !priya.find(R.id.view_my_account_notification_settings_spayg_fuel_alert_save).isEnabled());

        // Leaving and reopening the screen makes it load the amount again, so seeing twelve shows
        // it was stored and not just kept in the field.
        priya.back();
        priya.until(() -> priya.top() instanceof DashboardActivity);
        notificationSettings(priya).until(() -> priya.shows(R.id.view_spayg_alert_row_limit_edit_text));
        System.out.println("ALERT-1 priya read back: " + priya.texts());
        assertEquals("12", priya.<TextView>find(R.id.view_spayg_alert_row_limit_edit_text).getText().toString());
    }

    /** What the stand-in holds now. */
    private static JsonObject data() throws Exception {
        // Asks the backend console for its data and parses the reply as one JSON object; any
        // failure comes out as the thrown exception.
        return JsonParser.parseString(backend.Backend.console("/console/data", "{}")).getAsJsonObject();
    }

    /** A user's contact details as the stand-in holds them now. */
    private static java.util.Map<String, String> contact(String user) {
        // Scans every user entry for a matching UserName and copies its Contact fields as strings.
        // With no match the map stays empty, and a later match would overwrite an earlier one's
        // keys.
        java.util.Map<String, String> out = new java.util.HashMap<>();
        try {
            for (JsonElement each : data().getAsJsonArray("users")) {
                if (each.getAsJsonObject().get("UserName").getAsString().equals(user)) {
                    each.getAsJsonObject().getAsJsonObject("Contact").entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            // Wrapped as an AssertionError so that contact declares no checked exception and can
            // be called inside a waiting condition.
            throw new AssertionError(e);
        }
        return out;
    }

    // ALERT-2
    @Test
    public void alertsAndSettingsOpenFromTheChatsNotificationBanner() throws Exception {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        // Keeps the shadow so the test can turn the app's notification permission off and on while
        // the screens are open.
        ShadowNotificationManager notifications = shadowOf(app.top().getSystemService(NotificationManager.class));
        notifications.setNotificationsEnabled(false); // the user has turned the app's notifications off
        app.openDrawer().click(R.id.navigation_contact);
        System.out.println("ALERT-2 contact: " + app.texts());
        app.until(() -> app.texts().contains("Meter readings")).clickText("Meter readings");
        System.out.println("ALERT-2 category: " + app.texts());
        // Reaches the chat form through the contact menu and a category; the chat activity's
        // notifications button leads to the alerts settings.
        app.until(() -> app.texts().contains("Send a message")).clickText("-> Send a message").until(() -> app.top() instanceof ChatActivity && app.shows(R.id.notifications));
        System.out.println("ALERT-2 chat form: " + app.texts());
        app.click(R.id.notifications).until(() -> app.shows(R.id.fragment_alerts_settings_apply_changes)
                && app.shows(R.id.fragment_settings_contact_details_content));
        System.out.println("ALERT-2 settings: " + app.texts());
        assertTrue(app.texts(), app.texts().contains("07700900003") && app.texts().contains("priya@example.com"));

        app.click(R.id.fragment_alerts_settings_push_notifications_enable);
        Intent settings = app.nextOutsideIntent();
        System.out.println("ALERT-2 OS settings: " + settings);
        notifications.setNotificationsEnabled(true); // turned on in the phone's settings, then back
        app.top(ChatActivity.class);
        // Sending the app to the background for no time and back makes it resume with the
        // permission now on, and the push options then show.
        app.background(0);
        assertTrue(app.shows(R.id.fragment_alerts_settings_push_notifications_options));
        app.find(R.id.fragment_alerts_settings_service).performClick();
        assertEquals(app.<SwitchCompat>find(R.id.fragment_alerts_settings_service).isChecked(),
                UAirship.shared().getChannel().getTags().contains("service-notifications-enabled"));

        // a second e-mail for alerts: checked on the device, then saved on the stand-in
        View row = app.find(R.id.fragment_settings_contact_details_secondary_email);
        row.findViewById(R.id.view_contact_details_row_add_edit).performClick();
        ((TextView) row.findViewById(R.id.view_contact_details_row_edit)).setText("priya.work");
        row.findViewById(R.id.view_contact_details_row_apply).performClick();
        app.run(500);
        // An entry with no at sign is rejected on the device, and after half a second the row's
        // error container is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_contact_details_row_error_container).getVisibility());
        ((TextView) row.findViewById(R.id.view_contact_details_row_edit)).setText("priya.work@example.com");
        row.findViewById(R.id.view_contact_details_row_apply).performClick();
        // Waits on the backend's copy of the contact details rather than on the screen, then waits
        // for the row's edit part to close.
        app.until(() -> "priya.work@example.com".equals(contact("priya.smart").get("secondaryEmailAddress")));
        app.until(() -> row.findViewById(R.id.view_contact_details_row_edit_container).getVisibility() != View.VISIBLE);

        // the gas low-balance alert: from £4.00 to £10.00, saved on the stand-in
        Spinner gas = app.find(R.id.alert_manager_row_spinner_threshold_gas);
        System.out.println("ALERT-2 gas: " + gas.getSelectedItem());
        // Index 8 is £10: index 0 is none and index k holds £(k+2), so 8 gives 10.
        gas.setSelection(8); // 0 = none, then £3, £4, ...
        app.click(R.id.fragment_alerts_settings_apply_changes).run(1000);
        // Follows accounts, the account number, payg and fuels in the backend data. The fuel keyed
        // 13002 must now hold 10, and 13001 must still hold 5.
        JsonObject fuels = data().getAsJsonObject("accounts").getAsJsonObject("850000000003").getAsJsonObject("payg").getAsJsonObject("fuels");
        assertEquals("10", fuels.getAsJsonObject("13002").getAsJsonObject("alerts").get("ThresholdAmount").getAsString());
        assertEquals("5", fuels.getAsJsonObject("13001").getAsJsonObject("alerts").get("ThresholdAmount").getAsString());
    }
}

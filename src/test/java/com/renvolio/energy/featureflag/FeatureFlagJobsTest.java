/*
 * Drives the build's debug screens through AppHost, with the backend reset before each test. The
 * FF-1 test logs in with fingerprint set up, switches on the first feature-flag switch in debug
 * settings, logs out keeping the fingerprint log-in, then starts the app again and expects the
 * dashboard with no biometric prompt. The FF-2 test reaches the alerts and settings screen through
 * the chat's notifications banner, then opens the components gallery and the debug flags from
 * there.
 */
package com.renvolio.energy.featureflag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import androidx.appcompat.widget.SwitchCompat;

import app.bills.ids.ResourceIds;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The debug screens of the non-production build (FF-1, FF-2). */
@RunWith(RobolectricTestRunner.class)
public class FeatureFlagJobsTest {

    @Before
    public void resetBackend() throws Exception {
        // Resetting here keeps data patched by one test from reaching the next, since tests share
        // the backend.
        backend.Backend.console("/console/reset", "");
    }

    /**
     * Walks onboarding and the log-in cards, then waits for the biometric setup card to appear
     * before accepting it, because a click before it shows would find no view; it returns only
     * once DashboardActivity is on top.
     */
    static AppHost logInWithFingerprint(String username) {
        AppHost app = AppHost.start();
        app.finishOnboarding(false)
                .click(R.id.card_login_register_login_buton)
                .type(R.id.card_login_email_input, username)
                .click(R.id.card_login_email_next_button)
                .type(R.id.card_login_password_input, "Renvolio1")
                .click(R.id.card_login_password_next_button)
                .until(() -> app.shows(R.id.card_biometric_setup_btn))
                .click(R.id.card_biometric_setup_btn);
        return app.until(() -> app.top() instanceof DashboardActivity);
    }

    // FF-1: the debug settings (drawer) turn on AUTO_LOGIN; the next start logs in with the stored credentials, no prompt
    @Test
    public void ff1_autoLoginFlagSkipsTheFingerprintPrompt() {
        AppHost app = logInWithFingerprint("priya.smart");
        app.drawer(R.id.navigation_debug_settings);
        assertTrue(app.texts(), app.texts().contains(AppFeature.AUTO_LOGIN.getTitle()));
        // The find call returns the first matching switch, which the assertion above ties to the
        // AUTO_LOGIN row being listed.
        SwitchCompat flag = app.find(R.id.item_featureflag_switch);
        assertFalse(flag.isChecked());
        flag.setPressed(true); // the user's finger on the switch
        flag.performClick();
        flag.setPressed(false);

        app.back();
        app.drawer(R.id.navigation_logout);
        app.click(android.R.id.button1); // keep the fingerprint log-in
        app.until(() -> app.top() instanceof AuthenticationActivity);

        // A new AppHost stands for a fresh launch; reaching the dashboard with no current
        // BiometricPrompt and with the £12.40 balance shown proves the stored credentials logged
        // in without the fingerprint step.
        AppHost next = AppHost.start();
        next.until(() -> next.top() instanceof DashboardActivity);
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertTrue(next.texts(), next.texts().contains("£12.40"));
    }

    // FF-2: outside production the alerts and settings screen (the chat's notifications banner) opens the components gallery; back returns
    @Test
    public void ff2_componentsGalleryFromTheAlertsAndSettings() {
        AppHost app = AppHost.logIn("omar.ondemand", "Renvolio1");
        // With notifications off, the chat screen shows the notifications banner that the later
        // until waits for.
        shadowOf(app.top().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        app.openDrawer().click(R.id.navigation_contact);
        // The category list loads after the drawer tap, so the test waits for its text before
        // clicking.
        app.until(() -> app.texts().contains("Meter readings")).clickText("Meter readings");
        app.until(() -> app.texts().contains("Send a message")).clickText("-> Send a message")
                .until(() -> app.top() instanceof ChatActivity && app.shows(R.id.notifications));
        app.click(R.id.notifications).until(() -> app.shows(R.id.fragment_alerts_settings_components));
        app.click(R.id.fragment_alerts_settings_components);
        assertTrue(app.texts(), app.shows(ResourceIds.fragment_components_email));
        app.back();
        assertTrue(app.shows(R.id.fragment_alerts_settings_components));
        // This entry opens the same flag list as the drawer's debug settings, so the AUTO_LOGIN
        // title marks it.
        app.click(R.id.fragment_alerts_settings_debug);
        assertTrue(app.texts(), app.texts().contains(AppFeature.AUTO_LOGIN.getTitle()));
    }
}

package com.renvolio.energy.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleMaterialWhiteActivity;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.loading.LoadingDialogFragment;
import com.renvolio.energy.onboarding.OnboardingActivity;
import com.renvolio.energy.switchtracker.SwitchTrackerActivity;
import com.renvolio.energy.switchtracker.SwitchTrackerRegistrationActivity;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renvolio.energy.common.SingleMaterialActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start-up and log-in jobs (AUTH-1, AUTH-2, MISC-5) run from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    /** From the launcher past the onboarding to the log-in card, and types the user name and password. */
    static AppHost typeLogIn(String username, String password) {
        AppHost app = AppHost.start();
        if (app.top() instanceof OnboardingActivity) {
            app.finishOnboarding(false);
        }
        return app.click(R.id.card_login_register_login_buton)
                .type(R.id.card_login_email_input, username)
                .click(R.id.card_login_email_next_button)
                .type(R.id.card_login_password_input, password)
                .click(R.id.card_login_password_next_button)
                .run(1000);
    }

    // AUTH-1: first run shows the onboarding (back there closes the app), then the log-in; logged in, a deep link goes straight to the dashboard
    @Test
    public void auth1_startRoutesToOnboardingLogInAndDashboard() {
        AppHost first = AppHost.start();
        first.top(OnboardingActivity.class);
        first.back();
        assertTrue(first.top().isFinishing());

        AppHost again = AppHost.start();
        again.top(OnboardingActivity.class);
        again.finishOnboarding(true);
        again.top(AuthenticationActivity.class);
        assertTrue(again.shows(R.id.card_login_register_login_buton));

        AppHost.logIn("omar.ondemand", "Renvolio1").top(DashboardActivity.class);
        AppHost link = AppHost.start(AppHost.deepLink("eonenergy://app/Dashboard"));
        link.top(DashboardActivity.class);
    }

    // AUTH-1: back from the password step shows the user name step, and back again the log-in and register buttons
    @Test
    public void auth1_backTwiceFromThePasswordStepReachesTheLanding() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false).click(R.id.card_login_register_login_buton)
                .type(R.id.card_login_email_input, "omar.ondemand")
                .click(R.id.card_login_email_next_button);
        assertTrue(app.shows(R.id.card_login_password_input));
        app.back();
        assertTrue(app.shows(R.id.card_login_email_input));
        app.back();
        assertTrue(app.texts(), app.shows(R.id.card_login_register_login_buton));
    }

    // MISC-5: a killswitch in the stand-in's versions blocks the app with its title and message
    @Test
    public void misc5_killswitchShowsTheServersTitleAndMessage() throws Exception {
        backend.Backend.console("/console/data",
                "{\"appVersions\":{\"killswitches\":{\"android\":{\"block\":true,\"title\":\"Down for repairs\",\"message\":\"Back at noon\"}}}}");
        AppHost app = AppHost.start();
        app.top(SingleMaterialWhiteActivity.class);
        assertTrue(app.texts(), app.texts().contains("Down for repairs"));
        assertTrue(app.texts(), app.texts().contains("Back at noon"));
    }

    // AUTH-2: log-in by reference and password, routed by the account's state
    @Test
    public void auth2_logInRoutesByAccountState() {
        AppHost sarah = AppHost.logIn("sarah.credit", "Renvolio1");
        sarah.top(DashboardActivity.class);
        AppHost leo = AppHost.logIn("leo.switching", "Renvolio1");
        assertTrue(leo.top().getClass().getSimpleName(),
                leo.top() instanceof SwitchTrackerRegistrationActivity || leo.top() instanceof SwitchTrackerActivity);
        // the deep-link form fills in the log-in and submits it
        AppHost link = AppHost.start(AppHost.deepLink("eonenergy://app/Dashboard?username=priya.smart&password=Renvolio1"));
        if (link.top() instanceof OnboardingActivity) {
            link.finishOnboarding(false);
        }
        link.until(() -> link.shows(R.id.card_biometric_no_btn) || !(link.top() instanceof AuthenticationActivity));
        if (link.top() instanceof AuthenticationActivity) {
            link.click(R.id.card_biometric_no_btn);
        }
        link.until(() -> link.top() instanceof DashboardActivity);
    }

    // AUTH-2: the server's error codes and the checks before the call
    @Test
    public void auth2_errorsGiveTheirDialogOrFieldError() {
        AppHost app = typeLogIn("nina.inactive", "Renvolio1");
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.login_error_user_not_activated_title)));

        app = typeLogIn("carl.locked", "Renvolio1");
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.login_error_account_locked_title)));

        app = typeLogIn("ivy.cancelled", "Renvolio1");
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.login_error_cancelled_title)));

        app = typeLogIn("sarah.credit", "Wrong123");
        assertTrue(app.shows(R.id.card_login_email_error));
        app.top(AuthenticationActivity.class);

        app = typeLogIn("sarah$credit", "Renvolio1"); // a character the user name may not hold: no call
        assertTrue(app.shows(R.id.card_login_email_error));

        app = typeLogIn("noah.noaccount", "Renvolio1").click(R.id.card_biometric_no_btn);
        app.top(AuthenticationActivity.class);
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.login_error_invalid_account_title)));
    }

    // AUTH-3: one e-mail with several user names: the app lists their accounts and logs in as the chosen one
    @Test
    public void auth3_oneEmailSeveralUserNames() {
        AppHost app = typeLogIn("alex@example.com", "Renvolio1").click(R.id.card_biometric_no_btn);
        assertTrue(app.texts(), app.texts().contains("Account no. 850000000008"));
        app.clickText("Account no. 850000000009").until(() -> app.top() instanceof DashboardActivity);
        assertTrue(app.texts(), app.texts().contains("850000000009"));
    }

    // AUTH-4: yes to the fingerprint card; on the next start the fingerprint logs in
    @Test
    public void auth4_fingerprintLogIn() {
        AppHost app = typeLogIn("sarah.credit", "Renvolio1");
        app.click(R.id.card_biometric_setup_btn).until(() -> app.top() instanceof DashboardActivity);
        app.drawer(R.id.navigation_logout);
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.logout_biometric_alert_msg)));
        app.click(android.R.id.button1); // keep the fingerprint log-in
        app.until(() -> app.top() instanceof AuthenticationActivity);
        AppHost next = AppHost.start();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        next.until(() -> next.top() instanceof DashboardActivity);
    }

    // AUTH-7: log out from the drawer clearing the fingerprint, or at once without it; by the 30 s session timeout; on the server's authentication failure
    @Test
    @Config(instrumentedPackages = "com.renvolio.energy.common.SessionManager") // its wall clock is the device's, run by the host
    public void auth7_logOutByDrawerTimeoutAndAuthFailure() throws Exception {
        AppHost app = typeLogIn("sarah.credit", "Renvolio1");
        app.click(R.id.card_biometric_setup_btn).until(() -> app.top() instanceof DashboardActivity);
        app.drawer(R.id.navigation_logout).click(android.R.id.button2); // no: clear the fingerprint log-in
        app.until(() -> app.top() instanceof AuthenticationActivity);
        AppHost next = AppHost.start();
        assertTrue(next.shows(R.id.card_login_register_login_buton));
        assertEquals(null, ShadowBiometricPrompt.getCurrentPrompt());

        AppHost priya = AppHost.logIn("priya.smart", "Renvolio1"); // no thanks to the fingerprint offer
        priya.drawer(R.id.navigation_logout).until(() -> priya.top() instanceof AuthenticationActivity); // no question

        AppHost omar = AppHost.logIn("omar.ondemand", "Renvolio1");
        omar.background(20_000).top(DashboardActivity.class); // back within 30 s: still logged in
        omar.background(31_000).until(() -> omar.top() instanceof AuthenticationActivity);
        assertEquals(omar.top().getString(R.string.session_logged_out_message), ShadowToast.getTextOfLatestToast());

        AppHost tom = AppHost.logIn("sarah.credit", "Renvolio1");
        backend.Backend.console("/console/reset", ""); // the server forgets the session's token
        tom.drawer(R.id.navigation_bills_and_transactions);
        tom.until(() -> tom.top() instanceof AuthenticationActivity);
    }

    /** The page the in-app web view shows; the page itself opening a link is the web view's client hearing it. */
    static WebView page(AppHost app) {
        return app.find(R.id.fragment_webview_webview);
    }

    static void pageOpens(AppHost app, String url) {
        WebView view = page(app);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        app.run(500);
    }

    // AUTH-5: Register opens the register page (the non-production build asks the stand-in for its test URL); the page's "login" action returns to the log-in
    @Test
    public void auth5_registerPageAndItsLogInAction() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false).click(R.id.card_login_register_register_buton);
        app.top(SingleMaterialActivity.class);
        assertEquals("https://example.com/test/Register", shadowOf(page(app)).getLastLoadedUrl());
        pageOpens(app, "https://example.com/test/Register/step2"); // a link without an action loads in place
        assertEquals("https://example.com/test/Register/step2", shadowOf(page(app)).getLastLoadedUrl());
        pageOpens(app, "https://example.com/test/Register/done?action=login");
        app.top(AuthenticationActivity.class);
        assertTrue(app.shows(R.id.card_login_register_login_buton));
    }

    // AUTH-6: the password step's "forgotten password" opens its page; its "cancel" action closes it; the locked-account dialog links there too
    @Test
    public void auth6_forgottenPasswordPageAndCancel() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false).click(R.id.card_login_register_login_buton)
                .type(R.id.card_login_email_input, "omar.ondemand")
                .click(R.id.card_login_email_next_button)
                .click(R.id.card_login_password_forgotten);
        app.top(SingleMaterialActivity.class);
        assertEquals("https://example.com/test/ForgottenPassword", shadowOf(page(app)).getLastLoadedUrl());
        pageOpens(app, "https://example.com/test/ForgottenPassword?actionName=cancel");
        app.top(AuthenticationActivity.class);

        AppHost locked = typeLogIn("carl.locked", "Renvolio1");
        locked.click(android.R.id.button2);
        locked.top(SingleMaterialActivity.class);
        assertEquals("https://example.com/test/ForgottenPassword", shadowOf(page(locked)).getLastLoadedUrl());
    }

    // MISC-9: while the log-in waits for the server, the campaign loading dialog covers the screen (the bundled picture until a campaign image is cached)
    @Test
    public void misc9_campaignLoadingDialogWhileLoggingIn() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false).click(R.id.card_login_register_login_buton)
                .type(R.id.card_login_email_input, "sarah.credit")
                .click(R.id.card_login_email_next_button)
                .type(R.id.card_login_password_input, "Renvolio1");
        app.find(R.id.card_login_password_next_button).performClick();
        FragmentManager fragments = ((FragmentActivity) app.top()).getSupportFragmentManager();
        fragments.executePendingTransactions();
        LoadingDialogFragment loading = (LoadingDialogFragment) fragments.findFragmentByTag("LoadingDialogFragment");
        assertTrue(loading.getDialog().isShowing());
        ViewGroup image = loading.getDialog().findViewById(R.id.fragment_splash_image_container);
        assertTrue(((ImageView) image.getChildAt(0)).getDrawable() != null);
        app.until(() -> app.shows(R.id.card_biometric_no_btn));
        assertEquals(null, fragments.findFragmentByTag("LoadingDialogFragment"));
    }
}

package com.renvolio.energy.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.onboarding.OnboardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import app.bills.ids.ResourceIds;

/** App info, links, terms, the root check and the in-app web view (MISC-1..4, MISC-6). */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    // MISC-1: the drawer's app info shows the installed version
    @Test
    public void misc1_appInfoShowsTheVersion() {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_info_and_credits);
        app.top(SingleActivity.class);
        assertTrue(app.texts(), app.texts().contains("1.0.0 (1)"));
    }

    // MISC-2: the drawer's useful links open the browser; the account link goes through the portal's sign-on
    @Test
    public void misc2_externalLinksOpenTheBrowser() {
        AppHost app = AppHost.logIn("omar.ondemand", "Renvolio1");
        app.drawer(R.id.navigation_external_links).top(SingleActivity.class);
        app.click(R.id.externaLinks_tariffs);
        assertEquals(app.top().getString(R.string.url_external_products), app.nextOutsideIntent().getData().toString());
        app.click(R.id.externaLinks_fit);
        assertEquals(app.top().getString(R.string.url_external_fit), app.nextOutsideIntent().getData().toString());
        app.click(R.id.externaLinks_homeAccount);
        Intent portal = app.nextOutsideIntent();
        assertTrue(String.valueOf(portal), portal.getData().toString().startsWith(app.top().getString(R.string.url_sso_portal) + "?token="));
    }

    // MISC-3: the log-in screen's terms link shows the terms page; its links open outside the app
    @Test
    public void misc3_termsAndConditionsFromTheLogIn() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false).click(R.id.card_login_register_register_terms);
        app.top(SingleMaterialActivity.class);
        WebView page = app.find(ResourceIds.fragment_terms_and_conditions_webview);
        assertEquals(app.top().getString(R.string.url_terms_and_conditions), shadowOf(page).getLastLoadedUrl());
        String privacy = app.top().getString(R.string.url_privacy_policy);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, privacy);
        assertEquals(privacy, app.nextOutsideIntent().getData().toString());
    }

    // MISC-4: this build checks no server certificates, so a rooted device is not blocked: the app goes on to its first screen
    @Test
    public void misc4_rootCheckOnlyWithCertificateChecks() {
        ShadowBuild.setTags("test-keys");
        AppHost app = AppHost.start();
        app.top(OnboardingActivity.class);
    }

    // MISC-6: the in-app web view shows the offline page when a page fails to load
    @Test
    public void misc6_webViewOfflinePage() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false).click(R.id.card_login_register_register_buton);
        WebView page = app.find(R.id.fragment_webview_webview);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "no network", "https://example.com/test/Register");
        app.run(500);
        assertEquals(app.top().getString(R.string.url_offline), shadowOf(page).getLastLoadedUrl());
    }
}

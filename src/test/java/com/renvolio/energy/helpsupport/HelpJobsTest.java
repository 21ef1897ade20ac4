package com.renvolio.energy.helpsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HELP-1..3: help and support articles, the FAQ and the legacy help menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // HELP-1: the drawer's Help and support lists the bundled articles; an article renders its
    // components; a supplier link opens in the app, another link in the browser; Contact us leads to
    // the hub (residential) or the general business enquiries page (business).
    @Test
    public void help1ArticlesLinksAndContactUs() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_help_and_support);
        assertTrue(app.texts(), app.texts().contains("Payments and refunds | Ways to pay and refunds | Smart meters"));
        app.clickText("Payments and refunds");
        assertTrue(app.texts(), app.texts().contains("Ways to pay | You can pay by Direct Debit, by card in the app, or when your bill arrives. | Make a payment"));
        assertTrue(app.texts(), app.texts().contains("How do I get a refund?"));

        app.clickLink("refunds");
        app.top(SingleMaterialActivity.class);
        assertEquals("https://www.supplier.example/help/refunds", shadowOf(webView(app.top().getWindow().getDecorView())).getLastLoadedUrl());
        app.back();
        app.top(DashboardActivity.class);
        app.clickLink("paying by Direct Debit");
        Intent browser = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/direct-debit", browser.getDataString());

        app.back().clickText("Contact us");
        assertTrue(app.texts(), app.texts().startsWith("Emergencies | Smart Pay As You Go"));

        AppHost acme = AppHost.logIn("acme.business", "Renvolio1");
        acme.drawer(R.id.navigation_help_and_support).clickText("Contact us");
        acme.until(() -> acme.texts().contains("Speak to an adviser | -> 0808 157 0100"));
    }

    // HELP-2: the pre-first-bill dashboard's "View FAQ" builds the rows from the account: tom pays a
    // fixed Direct Debit for electricity; paying on demand, his answers change.
    @Test
    public void help2FaqFollowsTheAccount() throws Exception {
        AppHost app = AppHost.logIn("tom.newcustomer", "Renvolio1");
        app.clickText("View your account").clickText("View FAQ");
        app.top(SingleActivity.class);
        String texts = app.texts();
        assertTrue(texts, texts.contains("We take the same amount by Direct Debit each month."));
        // His next bill is due twelve days from today (the stand-in's "@12").
        String nextBill = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(12)
                .format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH));
        assertTrue(texts, texts.contains("Your electricity statement every three months shows what you used. The next one comes on " + nextBill + "."));

        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000004\":{\"details\":{\"PaymentMethodId\":20}}}}");
        AppHost onDemand = AppHost.logIn("tom.newcustomer", "Renvolio1");
        onDemand.clickText("View your account").clickText("View FAQ");
        texts = onDemand.texts();
        assertTrue(texts, texts.contains("Your bill shows what you used and how much you need to pay."));
        assertTrue(texts, !texts.contains("We take the same amount by Direct Debit each month."));
    }

    // HELP-3: the legacy help menu, from the drawer that a swipe opens on the log-in screen: it shows
    // the logged-out items and no logged-in ones; Log in closes it on the log-in card; Help opens the
    // menu (AuthenticationActivity hands it to SingleActivity); its rows open the help pages.
    @Test
    public void help3LegacyHelpMenuOpensItsPages() throws Exception {
        AppHost app = AppHost.start().finishOnboarding(false).openDrawer();
        for (int item : new int[] {R.id.navigation_login, R.id.navigation_contact, R.id.navigation_help_and_support,
                R.id.navigation_info_and_credits, R.id.navigation_external_links, R.id.navigation_energy_advice}) {
            assertTrue(app.texts(), app.shows(item));
        }
        assertFalse(app.shows(R.id.navigation_dashboard) || app.shows(R.id.navigation_bills_and_transactions) || app.shows(R.id.navigation_logout));
        app.click(R.id.navigation_login);
        assertFalse(app.shows(R.id.navigation_login));
        assertTrue(app.shows(R.id.card_login_register_login_buton));
        app.drawer(R.id.navigation_help_and_support).top(SingleActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Help | The app | Your account and bills | Reading your meter | Fingerprint log-in"));
        app.click(R.id.helpMenu_account);
        assertTrue(app.texts(), app.texts().contains("See your balance, bills and payments on the dashboard."));
        app.back();
        app.click(R.id.helpMenu_meter);
        assertTrue(app.texts(), app.texts().contains("meter"));
    }
}

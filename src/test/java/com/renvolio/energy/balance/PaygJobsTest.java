package com.renvolio.energy.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Smart pay as you go: balance, what you owe, top-up by card, transaction history (PAYG-1..4), from the log-in. */
@RunWith(RobolectricTestRunner.class)
public class PaygJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static String loadedUrl(AppHost app) {
        return shadowOf((WebView) app.find(R.id.fragment_webview_webview)).getLastLoadedUrl();
    }

    private static AppHost webPage(AppHost app, String path) {
        app.until(() -> app.shows(R.id.fragment_webview_webview) && loadedUrl(app) != null && loadedUrl(app).contains("token"));
        Uri page = Uri.parse(loadedUrl(app));
        assertEquals("https://example.com/test/" + path, page.buildUpon().clearQuery().build().toString());
        assertTrue(page.getQueryParameter("q"), page.getQueryParameter("q").matches("accountReference=850000000003&customerId=100003&email=priya%40example.com&token=\\w+"));
        return app;
    }

    private static AppHost accountBalance() {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_account_balance);
        return app.until(() -> app.texts().contains("Electricity balance"));
    }

    // PAYG-1: drawer -> Account balance; a top-up that reached the meter since shows once the balance poll ends
    @Test
    public void balanceDetail_PAYG1() throws Exception {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"refreshSeconds\":3,\"fuels\":{\"13001\":{\"balance\":32.4}}}}}}");
        app.openDrawer().click(R.id.navigation_account_balance);
        app.until(() -> app.texts().contains("Electricity balance"));
        // the first summary still answers the meter's last read (£12.40) and asks for a refresh: the poll brings £32.40
        assertTrue(app.texts(), app.texts().contains("Electricity balance | £32.40 | Credit | Gas balance | £3.20 | Credit"));
        assertTrue(app.texts(), app.texts().contains("Last updated 0 minutes ago | What you owe us | View your transactions"));
    }

    // PAYG-2: Account balance -> What you owe us (debt, weekly recovery, end date) -> Pay by card
    @Test
    public void whatYouOwe_PAYG2() {
        AppHost app = accountBalance().click(R.id.account_smart_owe_us);
        app.until(() -> app.texts().contains("Electricity debt"));
        assertTrue(app.texts(), app.texts().matches("Electricity debt \\| £84.00 \\| Debt \\| £3.50 \\| \\d{1,2} \\w{3} \\d{4} \\| Gas debt \\| £0.00 \\| Credit .*Pay by card.*"));
        webPage(app.click(R.id.what_you_owe_us_payment_button), "DebtPaymentByCard");
    }

    // PAYG-3: drawer -> Top up by card: the top-up page with the stand-in's query string; completed_topupbycard returns
    @Test
    public void topUpByCard_PAYG3() {
        AppHost app = webPage(AppHost.logIn("priya.smart", "Renvolio1").openDrawer().click(R.id.navigation_top_up_by_card), "TopUpByCard");
        WebView view = app.find(R.id.fragment_webview_webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/test/TopUpByCard/done?action=completed_topupbycard");
        app.run(1000);
        assertTrue(app.texts(), app.texts().contains("Your balance | Electricity | £12.40 | Gas | £3.20"));
    }

    // PAYG-4: Account balance -> View your transactions: the history page with the stand-in's query string
    @Test
    public void transactionHistory_PAYG4() {
        webPage(accountBalance().click(R.id.account_smart_transactions), "TransactionHistory");
    }

    // Without debt the balance offers no "what you owe us"; a balance the stand-in refuses (not an authentication
    // failure, which logs out) shows the error state
    @Test
    public void balanceWithoutDebtAndOnError() throws Exception {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"debt\":0}}}}}}");
        app.openDrawer().click(R.id.navigation_account_balance);
        app.until(() -> app.texts().contains("Last updated"));
        assertTrue(app.texts(), app.texts().contains("View your transactions") && !app.texts().contains("What you owe us"));
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"type\":2}}}}}}");
        app.openDrawer().click(R.id.navigation_dashboard).openDrawer().click(R.id.navigation_account_balance);
        app.until(() -> app.texts().contains("We could not update your balance. Please try again later."));
        assertTrue(app.texts(), app.texts().startsWith("Electricity balance | We could not update your balance."));
    }
}

/*
 * Drives the bill screens end to end: the list, the breakdown, PDF download, card payment, paging
 * and error states, against a backend that is reset through its console before each test. A fake
 * media-store provider, registered under the "media" authority, captures what the app saves to
 * Downloads. Each insert creates a temp file and records its values, and the returned Uri's last
 * segment is the 1-based index that openFile reads back. Tests seed the backend by posting JSON to
 * the console, where a date such as "@-10" counts days back from today.
 */
package com.renvolio.energy.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Bills and payments (BILL-1..4) from the log-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

    /** The device's media store: Downloads entries with the values the app gave and the bytes it wrote. */
    public static class MediaStoreDownloads extends ContentProvider {
        /**
         * Static so that the test can read what the provider instance received; entry i of files
         * and entry i of values belong to the same insert.
         */
        static final List<File> files = new ArrayList<>();
        static final List<ContentValues> values = new ArrayList<>();

        /**
         * Clears the static lists because they outlive a test in the same JVM, and a new provider
         * is created for each test in the setup.
         */
        @Override public boolean onCreate() {
            files.clear();
            values.clear();
            return true;
        }

        /**
         * Returns the given Uri with the new list size appended, so the first insert yields
         * ".../1" and the second ".../2".
         */
        @Override public Uri insert(Uri uri, ContentValues entry) {
            try {
                files.add(File.createTempFile("download", ".pdf"));
            } catch (IOException e) {
                // A failure to create the temp file fails the test instead of returning no Uri.
                throw new AssertionError(e);
            }
            values.add(entry);
            return uri.buildUpon().appendPath(String.valueOf(files.size())).build();
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Maps segment "1" back to files.get(0); the mode string is parsed as usual, so the
            // app's writes go into the temp file that the test reads later.
            return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues entry, String selection, String[] args) { return 0; }
    }

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
        Robolectric.setupContentProvider(MediaStoreDownloads.class, "media");
    }

    private static AppHost billsAndTransactions(String user) {
        AppHost app = AppHost.logIn(user, "Renvolio1").openDrawer().click(R.id.navigation_bills_and_transactions);
        // Returns only once the tab layout shows, so callers can read the screen texts straight
        // away.
        return app.until(() -> app.shows(R.id.fragment_bills_and_transactions_tab_layout));
    }

    /**
     * Index 0 is the bills list and 1 the transactions, as the tests use them; the 1000 ms run
     * lets the chosen tab load.
     */
    private static void tab(AppHost app, int index) {
        TabLayout tabs = app.find(R.id.fragment_bills_and_transactions_tab_layout);
        tabs.getTabAt(index).view.performClick();
        app.run(1000);
    }

    private static String loadedUrl(AppHost app) {
        // Null until the web view has loaded a page, which is why callers check for null first.
        return shadowOf((WebView) app.find(R.id.fragment_webview_webview)).getLastLoadedUrl();
    }

    // BILL-1: drawer -> Bills and transactions: balance, Direct Debit section, bills tab, transactions tab
    @Test
    public void billsAndTransactions_BILL1() {
        AppHost app = billsAndTransactions("sarah.credit");
        String bills = app.texts();
        assertTrue(bills, bills.contains("Account number 850000000001") && bills.contains("£42.10"));
        assertTrue(bills, bills.contains("Fixed Direct Debit") && bills.contains("Manage my Direct Debit"));
        assertTrue(bills, bills.contains("November | Bill | -127.10"));
        tab(app, 1);
        String transactions = app.texts();
        assertTrue(transactions, transactions.contains("December | Payment | 85.00 | November | Payment | 85.00"));
        // The transactions tab lists payments only, so the bill row from the first tab must be
        // absent.
        assertTrue(transactions, !transactions.contains("November | Bill"));
    }

    // BILL-2: the dashboard's bill tile -> the latest bill's breakdown; an on-demand payer also gets "make a payment"
    @Test
    public void latestBillBreakdown_BILL2() {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1").clickText("View bill");
        app.until(() -> app.texts().contains("Your November bill"));
        assertTrue(app.texts(), app.texts().contains("Electricity | 121.30 | Gas | 52.41 | VAT | 8.69 | Download bill"));
        AppHost omar = AppHost.logIn("omar.ondemand", "Renvolio1").clickText("View bill");
        omar.until(() -> omar.texts().contains("Electricity | 91.67"));
        assertTrue(omar.texts(), omar.texts().contains("Your balance is due. Please make a payment."));
        omar.clickText("Make a payment");
        // The account reference sits encoded inside the q parameter, with "=" written as %3D, so
        // the match uses that encoded form.
        omar.until(() -> loadedUrl(omar) != null && loadedUrl(omar).contains("accountReference%3D850000000002"));
    }

    // BILL-3: a bill's download button -> GetPdfBill -> decoded PDF saved in Downloads -> a viewer opened on it
    @Test
    public void downloadBillPdf_BILL3() throws Exception {
        AppHost app = billsAndTransactions("sarah.credit").click(R.id.bill_row_download_button);
        // Waits both for an insert and for non-empty bytes, because the entry exists before the
        // app has written the PDF into it.
        app.until(() -> !MediaStoreDownloads.files.isEmpty() && MediaStoreDownloads.files.get(0).length() > 0);
        Intent viewer = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().startsWith("content://media/external_primary/"));
        assertEquals("Download", MediaStoreDownloads.values.get(0).getAsString("relative_path"));
        // The bill is dated 25 days before today (the stand-in's "@-25").
        String billDate = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(25).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals("Bill " + billDate, MediaStoreDownloads.values.get(0).getAsString("_display_name"));
        // ISO-8859-1 maps each byte to exactly one character, so the binary PDF survives the
        // conversion and the "%PDF" header check holds.
        String pdf = new String(Files.readAllBytes(MediaStoreDownloads.files.get(0).toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Account 850000000001") && pdf.contains("Total: GBP 182.40"));
    }

    // BILL-4: drawer -> Make a payment: the payment page with the stand-in's query string; its completed_payment action returns
    @Test
    public void cardPayment_BILL4() {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1").openDrawer().click(R.id.navigation_make_payment);
        app.until(() -> loadedUrl(app) != null && loadedUrl(app).contains("token"));
        Uri page = Uri.parse(loadedUrl(app));
        // Clearing the query leaves only the page address to compare; the q parameter is checked
        // on its own because its token changes on every run.
        assertEquals("https://example.com/test/MobileAppPayment", page.buildUpon().clearQuery().build().toString());
        assertTrue(page.getQueryParameter("q"), page.getQueryParameter("q").matches("accountReference=850000000001&customerId=100001&email=sarah%40example.com&token=\\w+"));
        WebView view = app.find(R.id.fragment_webview_webview);
        // Acts as if the page navigated to its done URL, so the app's WebViewClient sees the
        // completed_payment action and returns to the dashboard.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/test/MobileAppPayment/done?action=completed_payment");
        app.run(1000);
        assertTrue(app.texts(), app.texts().startsWith("Welcome, Sarah"));
    }

    // Bills come from the account history (six a page, then "show more"), a credit balance is marked, only bills the
    // stand-in lists offer a PDF; a PDF or breakdown the stand-in no longer has gives the error dialog / no-bill view
    @Test
    public void billListPagingAndErrors() throws Exception {
        StringBuilder history = new StringBuilder();
        // Builds eight history entries, 30 days apart from "@-10" back to "@-220". Entry 0 has the
        // balance "CR 12.00", and entry k has "-" followed by k*10, so entry 5 has -50.00.
        for (int month = 0; month < 8; month++) {
            history.append(month == 0 ? "" : ",").append("{\"Date\":\"@-").append(10 + 30 * month)
                    .append("\",\"Type\":\"ENERGY CHARGES\",\"Charges\":\"50.00\",\"Payment\":\"\",\"Balance\":\"")
                    .append(month == 0 ? "CR 12.00" : "-" + (month * 10) + ".00").append("\"}");
        }
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000001\":{\"history\":[" + history
                + "],\"bills\":[{\"BillId\":\"B1\",\"BillDate\":\"@-10\",\"Amount\":\"50.00\",\"Items\":[]}]}}}");
        AppHost app = billsAndTransactions("sarah.credit");
        RecyclerView list = app.find(R.id.fragment_bill_transactions_list);
        // The first page holds six of the eight entries.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(app.texts(), app.texts().contains("Transactions | December | Bill | 12.00 | CR | November | Bill | -10.00 |"));
        // The sixth row is entry 5 with balance -50.00, followed by the Show more button.
        assertTrue(app.texts(), app.texts().contains("July | Bill | -50.00 | Show more"));
        app.click(R.id.fragment_bill_transactions_show_more_cta);
        // Show more adds the last two rows, and the button goes away because nothing is left.
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(!app.shows(R.id.fragment_bill_transactions_show_more_cta));
        tab(app, 1);
        // Every seeded entry has an empty Payment, so the transactions tab is empty.
        assertTrue(app.texts(), app.texts().contains("Transactions | You have no transactions yet."));
        tab(app, 0);
        // The bills are removed after the list has loaded, so the download button is still there
        // but the backend no longer has the bill, and the error dialog follows.
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000001\":{\"bills\":[]}}}");
        app.click(R.id.bill_row_download_button).run(1000);
        assertTrue(app.texts(), app.texts().startsWith("Download failed | We could not download this bill."));
        app.clickText("Close");
        app.click(R.id.view_bills_and_transactions_primary_cta_container).run(1000);
        assertTrue(app.texts(), app.texts().contains("You do not have a bill yet. | Back to dashboard"));
    }

    // A rebate paid in with no charges shows in transactions with its amount, not as a credit with no amount
    @Test
    public void rebateWithoutChargesShowsItsAmount() throws Exception {
        // A rebate with empty Charges and a Payment of 66.00, which the transactions tab is
        // expected to show with its amount and its type in sentence case.
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000001\":{\"history\":[{\"Date\":\"@-5\","
                + "\"Type\":\"GOVERNMENT ELECTRICITY REBATE\",\"Charges\":\"\",\"Payment\":\"66.00\",\"Balance\":\"-42.10\"}]}}}");
        AppHost app = billsAndTransactions("sarah.credit");
        tab(app, 1);
        assertTrue(app.texts(), app.texts().contains("| Government electricity rebate | 66.00 |"));
    }
}

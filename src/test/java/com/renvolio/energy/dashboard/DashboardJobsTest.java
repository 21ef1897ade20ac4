package com.renvolio.energy.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.dashboard.migration.MigrationDashboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bills.ids.ResourceIds;

/** The dashboard jobs (issue 17): DASH-1..6, from the launcher and the log-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    static Fragment dashboard(AppHost app) {
        return ((FragmentActivity) app.top(DashboardActivity.class)).getSupportFragmentManager()
                .findFragmentById(R.id.activity_dashboard_container);
    }

    /** Opens the drawer from the toolbar, then taps the item. */
    static AppHost drawer(AppHost app, int item) {
        return app.openDrawer().click(item);
    }

    static boolean drawerShows(AppHost app, int item) {
        return app.top().findViewById(item).getVisibility() == View.VISIBLE;
    }

    /** Gives a seeded user one more billing account (the stand-in's users list is replaced whole). */
    static void addAccount(int user, String account) throws Exception {
        JsonObject data = JsonParser.parseString(backend.Backend.console("/console/data", "{}")).getAsJsonObject();
        JsonArray users = data.getAsJsonArray("users");
        users.get(user).getAsJsonObject().getAsJsonArray("Accounts").add(account);
        JsonObject patch = new JsonObject();
        patch.add("users", users);
        backend.Backend.console("/console/data", patch.toString());
    }

    @Test // DASH-1
    public void creditDashboardShowsTilesTimelineAndAnErrorTileWhenACallFails() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        assertTrue(dashboard(app) instanceof DashboardFragment);
        String texts = app.texts();
        assertTrue(texts, texts.contains("Welcome, Sarah") && texts.contains("£42.10")
                && texts.contains("Your Direct Debit is £85.00") && texts.contains("Your timeline")
                && texts.contains("You read your meter | 04217"));
        assertFalse(app.shows(ResourceIds.fragment_new_map_dashboard_error_tile));
        // a timeline entry leads to its screen
        app.clickText("View last bill");
        assertEquals("EnergyBillFragment", dashboard(app).getClass().getSimpleName());

        // another account: pays on demand, so no Direct Debit tile
        app = AppHost.logIn("omar.ondemand", "Renvolio1");
        texts = app.texts();
        assertTrue(texts, texts.contains("£96.25") && !texts.contains("Direct Debit is"));

        // the energy-stats call fails for this account: the error tile says so
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000001\":{\"energyStats\":null}}}");
        app = AppHost.logIn("sarah.credit", "Renvolio1");
        assertTrue(app.texts(), app.shows(ResourceIds.fragment_new_map_dashboard_error_tile)
                && app.shows(ResourceIds.tile_error_eon_see) && !app.shows(ResourceIds.tile_error_direct_debit));
    }

    @Test // DASH-2
    public void preFirstBillDashboardForANewCustomerAndAPrepaymentCustomer() throws Exception {
        AppHost app = AppHost.logIn("tom.newcustomer", "Renvolio1");
        app.clickText("View your account");
        assertTrue(dashboard(app) instanceof DashboardPreFirstBillFragment);
        String texts = app.texts();
        assertTrue(texts, texts.contains("Welcome, your first bill is on its way") && texts.contains("Your first bill comes on")
                && texts.contains("We will take £62.00 from account ****8765"));

        // a prepayment customer gets this dashboard too, without meter reading or card payment in the drawer
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000002\":{\"details\":{\"PaymentMethodId\":27}}}}");
        app = AppHost.logIn("omar.ondemand", "Renvolio1");
        assertTrue(dashboard(app) instanceof DashboardPreFirstBillFragment);
        assertTrue(app.texts(), app.texts().contains("Prepayment meters do not need readings."));
        assertFalse(drawerShows(app, R.id.navigation_meter_read) || drawerShows(app, R.id.navigation_make_payment));
    }

    @Test // DASH-3
    public void smartPaygDashboardShowsBalancesPollsWhileStaleAndLogsOutOnABalanceError() throws Exception {
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        assertTrue(dashboard(app) instanceof SmartDashboardFragment);
        String texts = app.texts();
        // the stand-in's reading was 45 minutes old (stale): the app polled at its interval and shows the fresh one
        assertTrue(texts, texts.contains("Electricity | £12.40") && texts.contains("Gas | £3.20")
                && texts.contains("Balance updated 0 minutes ago") && texts.contains("Your gas balance is below £4.00"));
        app.clickText("Top up now");
        assertEquals("WebViewFragment", dashboard(app).getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("Top up by card"));

        // the stand-in cannot read a meter: the balance says so and the user stays logged in
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"type\":2}}}}}}");
        app = AppHost.logIn("priya.smart", "Renvolio1");
        assertTrue(app.texts(), app.texts().contains("We cannot update your balance right now."));

        // the server ends the session: the next balance call logs out
        backend.Backend.console("/console/reset", "");
        drawer(app, R.id.navigation_announcements);
        drawer(app, R.id.navigation_dashboard);
        app.run(2000);
        app.top(AuthenticationActivity.class);
    }

    @Test // DASH-4
    public void migrationDashboardWhileMovingAndOnceMoved() throws Exception {
        AppHost app = AppHost.logIn("mia.moving", "Renvolio1");
        assertTrue(dashboard(app) instanceof MigrationDashboardFragment);
        String texts = app.texts();
        assertTrue(texts, texts.contains("Hello Mia") && texts.contains("Your move is under way"));
        assertTrue(drawerShows(app, R.id.navigation_meter_read) && drawerShows(app, R.id.navigation_make_payment));

        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000005\":{\"billing\":{\"MigrationState\":3}}}}");
        app = AppHost.logIn("mia.moving", "Renvolio1");
        assertTrue(dashboard(app) instanceof MigrationDashboardFragment);
        assertTrue(app.texts(), app.texts().contains("Your move is complete"));
        // once moved, the drawer keeps only home, announcements, my account and log out
        assertFalse(drawerShows(app, R.id.navigation_meter_read) || drawerShows(app, R.id.navigation_make_payment));
        assertTrue(drawerShows(app, R.id.navigation_my_account));
    }

    @Test // DASH-5
    public void changeBillingAccountFromTheDrawerSpinnerAndTheSelector() throws Exception {
        addAccount(0, "850000000003");
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        assertTrue(dashboard(app) instanceof DashboardFragment);
        assertTrue(drawerShows(app, R.id.navigation_meter_read) && !drawerShows(app, R.id.navigation_top_up_by_card));
        app.openDrawer();
        Spinner spinner = app.find(R.id.navigation_spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        app.run(3000);
        assertTrue(dashboard(app) instanceof SmartDashboardFragment);
        assertTrue(app.texts(), app.texts().contains("Electricity | £12.40"));
        // the drawer follows the account type
        assertTrue(drawerShows(app, R.id.navigation_top_up_by_card) && !drawerShows(app, R.id.navigation_meter_read));

        // from the migration dashboard, through the account selector screen
        addAccount(4, "850000000001");
        AppHost mia = AppHost.logIn("mia.moving", "Renvolio1");
        assertTrue(dashboard(mia) instanceof MigrationDashboardFragment);
        mia.click(R.id.view_dashboard_migration_account_selector_change_cta);
        mia.clickText("Account no. 850000000001");
        mia.until(() -> mia.top() instanceof DashboardActivity && dashboard(mia) instanceof DashboardFragment);
        assertTrue(mia.texts(), mia.texts().contains("Account number 850000000001"));
    }

    @Test // DASH-5: deep links
    public void deepLinksInBothFormsReachEachDestination() throws Exception {
        AppHost.logIn("sarah.credit", "Renvolio1");
        String[][] links = {
            {"Dashboard", "DashboardFragment"}, {"MakeAPayment", "WebViewFragment"}, {"MeterRead", "MeterReadParentFragment"},
            {"TrackYourUsage", "TrackerFragment"}, {"contactus", "ContactUsFragment3"}, {"contactus/meter", "ContactUsFragment2"},
            {"contactus/sme-general", "ContactUsFragment2"}, {"contactus/bill", "ContactUsFragment2"},
            {"contactus/payment", "ContactUsFragment2"}, {"contactus/res-move", "ContactUsFragment2"},
            {"contactus/sme-move", "ContactUsFragment2"}, {"contactus/emergencies", "ContactNumbersFragment"},
            {"Announcements", "AnnouncementsFragment"}, {"transactions", "BillAndTransactionsFragment"},
            // smart-only and business-only destinations leave a credit customer on the dashboard
            {"TopUpByVoucher", "DashboardFragment"}, {"TopUpByCardType", "DashboardFragment"}, {"EONSee", "DashboardFragment"},
            {"Register", "SingleActivity"}, {"NoSuchPage", "DashboardFragment"},
        };
        StringBuilder wrong = new StringBuilder();
        for (String[] link : links) {
            for (String uri : new String[] {"eonenergy://app/" + link[0], "eonenergy://app/app?action=" + link[0]}) {
                AppHost app = AppHost.start(AppHost.deepLink(uri));
                app.run(500);
                String shown = app.top() instanceof DashboardActivity ? dashboard(app).getClass().getSimpleName()
                        : app.top().getClass().getSimpleName();
                if (!shown.equals(link[1])) {
                    wrong.append(uri).append(" -> ").append(shown).append("; ");
                }
            }
        }
        assertEquals("", wrong.toString());
    }

    @Test // DASH-6
    public void webSelfServiceOpensThePortalWithATokenFromTheStandIn() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.clickText("Manage Direct Debit");
        Intent web = app.nextOutsideIntent();
        assertTrue(String.valueOf(web.getData()), web.getData().toString().matches("https://www\\.example\\.com/account\\?token=[0-9a-f]{32}&activityId=ddmanager"));
        app.clickText("Renew now");
        assertEquals("productswitch", app.nextOutsideIntent().getData().getQueryParameter("activityId"));

        for (String[] link : new String[][] {{"SSO/changeaddress", "changeaddress"}, {"SSO?activityID=getintouch", "getintouch"}}) {
            app = AppHost.start(AppHost.deepLink("eonenergy://app/" + link[0]));
            app.run(500);
            web = app.nextOutsideIntent();
            assertNotNull(link[0], web);
            assertEquals(link[1], web.getData().getQueryParameter("activityId"));
        }

        // a link with no activity: the stand-in refuses the token and nothing opens
        app = AppHost.start(AppHost.deepLink("eonenergy://app/SSO/"));
        app.run(500);
        assertEquals(null, app.nextOutsideIntent());
        assertEquals(app.top().getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());

        // a business account: its own portal ids, and the drawer's Check your tariff
        app = AppHost.logIn("acme.business", "Renvolio1");
        drawer(app, R.id.navigation_check_tariff);
        web = app.nextOutsideIntent();
        assertEquals("smeproductswitch", web.getData().getQueryParameter("activityId"));
    }

    @Test // the rule DASH-1..4 rest on: migration beats smart, smart beats first-bill-pending
    public void theDashboardFollowsTheAccountStateInItsOrder() throws Exception {
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"billing\":{\"MigrationState\":1}}}}");
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        assertTrue(dashboard(app) instanceof MigrationDashboardFragment);

        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"billing\":{\"MigrationState\":0,\"PreFirstBill\":true}}}}");
        app = AppHost.logIn("priya.smart", "Renvolio1");
        assertTrue(dashboard(app) instanceof SmartDashboardFragment);
    }

    @Test // DASH-3's polling: at the interval the stand-in gives, and the shown age counts up each minute
    public void smartBalancePollsAtTheGivenIntervalAndAgesEachMinute() throws Exception {
        // the stand-in's reading is stale; its meter answers 1 s after the app asks, and it tells the app to poll every 15 s
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"refreshSeconds\":15,\"answerSeconds\":1}}}}");
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        app.run(8000);
        assertFalse(app.texts(), app.texts().contains("£12.40"));
        Thread.sleep(1000); // the meter's answer time passes (the stand-in counts it in real time)
        app.run(10000);
        assertTrue(app.texts(), app.texts().contains("Electricity | £12.40 | Gas | £3.20 | Balance updated 0 minutes ago"));
        app.run(60000);
        assertTrue(app.texts(), app.texts().contains("Balance updated 1 minute ago"));
    }

    @Test // DASH-3 after a failed balance load: back in the app, the balance shows again in place of the error
    public void smartBalanceShowsAgainOnResumeAfterAFailedLoad() throws Exception {
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"type\":2}}}}}}");
        AppHost app = AppHost.logIn("priya.smart", "Renvolio1");
        assertTrue(app.texts(), app.texts().contains("We cannot update your balance right now."));
        // the stand-in reads the meter again; the user leaves the app and comes back
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000003\":{\"payg\":{\"fuels\":{\"13001\":{\"type\":1}}}}}}");
        String texts = app.background(0).run(2000).texts();
        assertTrue(texts, texts.contains("Electricity | £12.40") && texts.contains("Gas | £3.20")
                && !texts.contains("We cannot update your balance right now."));
    }
}

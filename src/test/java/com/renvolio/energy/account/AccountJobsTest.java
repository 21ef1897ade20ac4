/*
 * Drives the My Account screens end to end through AppHost. Each test logs a user in, opens My
 * Account from the drawer, then clicks, types and waits on views by id, asserting on the texts
 * shown and on pages handed to the browser. Before each test the backend is reset through its
 * console, so an edit saved by one test cannot show up in another. Three helpers carry the shared
 * steps: myAccount, personalDetails and outsidePage. outsidePage waits for a started activity,
 * then returns its URI, whose activityId query parameter names the page asked for.
 */
package com.renvolio.energy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.dashboard.DashboardActivity;


import androidx.appcompat.widget.SwitchCompat;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** My account (ACC-1..7): from the log-in through the drawer's My Account and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void resetBackend() throws Exception {
        // Resetting also ends any server session, which the session-expiry case below relies on.
        backend.Backend.console("/console/reset", "");
    }

    public static AppHost myAccount(String user) {
        AppHost app = AppHost.logIn(user, "Renvolio1");
        // The wait ends only once the account name view is shown, so callers start on a loaded hub
        // rather than mid-transition.
        return app.openDrawer().click(R.id.navigation_my_account).until(() -> app.shows(R.id.fragment_my_account_home_account_name));
    }

    // ACC-1
    @Test
    public void myAccountHubShowsTheCustomerAndItsTiles() {
        AppHost app = myAccount("sarah.credit");
        String texts = app.texts();
        System.out.println("ACC-1 sarah: " + texts);
        // The account number must appear among the hub's texts; the texts are the failure message.
        assertTrue(texts, texts.contains("850000000001"));
        assertTrue(app.shows(R.id.fragment_my_account_payment_details)); // fixed direct debit
        assertTrue(app.shows(R.id.fragment_my_account_refer_a_friend_container));
        assertTrue(app.shows(R.id.fragment_my_account_notification_setting));
        assertTrue(app.shows(R.id.fragment_my_account_password_login));
    }

    /** The page another app (the browser) was asked to open. */
    public static Uri outsidePage(AppHost app) {
        // Blocks until the top activity has queued a started activity; nextOutsideIntent then
        // takes it, and the test fails if it is not ACTION_VIEW.
        app.until(() -> shadowOf(app.top()).peekNextStartedActivity() != null);
        Intent intent = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private static AppHost personalDetails(AppHost app) {
        // An "@example.com" in the texts means the contact details have loaded, not just that the
        // screen opened.
        return app.click(R.id.fragment_my_account_personal_details)
                .until(() -> app.top() instanceof SingleMaterialActivity && app.texts().contains("@example.com"));
    }

    // ACC-2
    @Test
    public void personalDetailsShowTheContactDetailsFromTheStandIn() throws Exception {
        AppHost app = personalDetails(myAccount("sarah.credit"));
        String texts = app.texts();
        System.out.println("ACC-2 sarah: " + texts);
        assertTrue(texts, texts.contains("Sarah Credit") && texts.contains("sarah@example.com")
                && texts.contains("07700900001") && texts.contains("01632960001"));
        app.back();
        // Backing out of the details screen must land on the dashboard before a second user logs
        // in.
        app.until(() -> app.top() instanceof DashboardActivity);

        AppHost priya = personalDetails(myAccount("priya.smart"));
        texts = priya.texts();
        System.out.println("ACC-2 priya: " + texts);
        // priya has no home phone: the field offers to add one
        assertTrue(texts, texts.contains("priya@example.com") && texts.contains("07700900003")
                && texts.contains(priya.top().getString(R.string.contact_details_add_phone_home)));

        // the session has ended on the server: the contact details answer 401
        backend.Backend.console("/console/reset", "");
        // After the reset above, the old session is unknown to the server, so reopening the
        // details gets a 401 and the app returns to the log-in screen.
        priya.back();
        priya.until(() -> priya.top() instanceof DashboardActivity);
        priya.click(R.id.fragment_my_account_personal_details);
        priya.until(() -> priya.top() instanceof AuthenticationActivity); // logged out, back to the log-in
    }

    // ACC-3
    @Test
    public void wrongNameLeadsToTheContactPageAndWrongAddressToTheSsoChangeAddress() {
        AppHost app = personalDetails(myAccount("sarah.credit"));
        app.click(R.id.fragment_my_account_personal_details_my_name_input)
                .until(() -> app.shows(R.id.fragment_customer_details_secondary_cta));
        assertTrue(app.texts(), app.texts().contains("Sarah Credit"));
        // The primary button confirms the name and returns to the details, where the name field
        // must be clickable again.
        app.click(R.id.fragment_customer_details_primary_cta); // "yes, this is my name": back to the details
        app.until(() -> app.shows(R.id.fragment_my_account_personal_details_my_name_input))
                .click(R.id.fragment_my_account_personal_details_my_name_input)
                .until(() -> app.shows(R.id.fragment_customer_details_secondary_cta));
        app.click(R.id.fragment_customer_details_secondary_cta); // "no, this name is wrong"
        // Declaring the name wrong leaves the details flow for the dashboard, whose texts must
        // include the other-enquiries contact string.
        app.until(() -> app.top() instanceof DashboardActivity);
        System.out.println("ACC-3 wrong name: " + app.texts());
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.contact_other_enquiries)));

        app.back();
        // Reopening through the drawer lands back on the personal details for the address check.
        personalDetails(app.openDrawer().click(R.id.navigation_my_account));
        app.click(R.id.fragment_my_account_personal_details_correspondence_address_input)
                .until(() -> app.shows(R.id.fragment_customer_details_secondary_cta));
        System.out.println("ACC-3 address: " + app.texts());
        app.click(R.id.fragment_customer_details_secondary_cta); // "no, this address is wrong"
        Uri page = outsidePage(app);
        System.out.println("ACC-3 wrong address: " + page);
        assertEquals("changeaddress", page.getQueryParameter("activityId"));
        // The outside page must carry a non-empty token query parameter alongside its activityId.
        assertFalse(page.getQueryParameter("token").isEmpty());
    }

    // ACC-4
    @Test
    public void editedEmailIsCheckedSavedOnTheStandInAndShown() {
        AppHost app = personalDetails(myAccount("sarah.credit"));
        app.click(R.id.card_contact_details_email_input).until(() -> app.shows(R.id.card_contact_details_update_confirm));
        app.type(R.id.card_contact_details_update_value_input, "sarah.example.com").click(R.id.card_contact_details_update_confirm);
        // A value without '@' fails the input's own check: the error view shows and the confirm
        // does not send it.
        assertTrue(app.texts(), app.shows(R.id.card_contact_details_update_error)); // ValidatedInput's check: not sent

        app.type(R.id.card_contact_details_update_value_input, "sarah.new@example.com").click(R.id.card_contact_details_update_confirm);
        app.until(() -> app.shows(R.id.card_contact_details_email_updated));
        System.out.println("ACC-4 email: " + app.texts());
        assertTrue(app.texts(), app.texts().contains("sarah.new@example.com"));

        // the mobile number removed: the stand-in keeps none, the screen says so
        app.click(R.id.card_contact_details_mobile_input).until(() -> app.shows(R.id.card_contact_details_update_confirm));
        // An empty value removes the mobile number, and the confirmation uses the mobile-removed
        // string.
        app.type(R.id.card_contact_details_update_value_input, "").click(R.id.card_contact_details_update_confirm);
        app.until(() -> app.shows(R.id.card_contact_details_mobile_updated));
        System.out.println("ACC-4 mobile removed: " + app.texts());
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.contact_details_updated_mobile_removed)));

        // read back from the stand-in: a fresh visit shows what it stored
        app.back();
        app.until(() -> app.top() instanceof DashboardActivity);
        personalDetails(app);
        // A fresh visit reloads from the backend, so it must show the new email and no longer the
        // old mobile number.
        assertTrue(app.texts(), app.texts().contains("sarah.new@example.com") && !app.texts().contains("07700900001"));
    }

    // ACC-5
    @Test
    public void paymentDetailsOpenTheSsoDirectDebitChange() {
        AppHost app = myAccount("sarah.credit");
        app.click(R.id.fragment_my_account_payment_details).until(() -> app.shows(R.id.fragment_my_account_payment_details_cta_direct_debit));
        System.out.println("ACC-5 sarah: " + app.texts());
        app.click(R.id.fragment_my_account_payment_details_cta_direct_debit);
        // The direct debit button opens the page whose activityId is changedetailsdd.
        assertEquals("changedetailsdd", outsidePage(app).getQueryParameter("activityId"));

        AppHost priya = myAccount("priya.smart"); // pays by top-up, not direct debit: no payment tile
        // A top-up customer gets no payment details tile on the hub.
        assertFalse(priya.shows(R.id.fragment_my_account_payment_details));
    }

    // ACC-6
    @Test
    public void passwordAndLoginChangesPasswordOnTheSsoAndTogglesBiometrics() {
        ShadowBiometricManager device = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // The shadow reports that the device can authenticate, so the biometric toggle is offered.
        device.setCanAuthenticate(true); // a phone with a fingerprint reader
        AppHost app = myAccount("sarah.credit");
        app.click(R.id.fragment_my_account_password_login).until(() -> app.shows(R.id.fragment_my_account_password_and_login_cta_change_password));
        System.out.println("ACC-6 sarah: " + app.texts());
        SwitchCompat toggle = app.find(R.id.fragment_my_account_password_and_login_biometric_toggle_switch);
        assertFalse(toggle.isChecked()); // said no to the fingerprint card at log-in
        toggle.performClick();
        // Leaving and reopening the screen makes it read the stored choice, so the checked switch
        // proves the click was saved, not only drawn.
        app.back().click(R.id.fragment_my_account_password_login); // on return it reads the stored choice
        assertTrue(app.<SwitchCompat>find(R.id.fragment_my_account_password_and_login_biometric_toggle_switch).isChecked());
        app.click(R.id.fragment_my_account_password_and_login_cta_change_password);
        assertEquals("forgottenpassword", outsidePage(app).getQueryParameter("activityId"));

        AppHost acme = myAccount("acme.business");
        acme.click(R.id.fragment_my_account_password_login).click(R.id.fragment_my_account_password_and_login_cta_change_password);
        // A business account is sent to a different password page from the first user's
        // forgottenpassword.
        assertEquals("SMEforgottenpassword", outsidePage(acme).getQueryParameter("activityId"));
    }

    // ACC-7
    @Test
    public void referAFriendOpensItsPage() {
        AppHost app = myAccount("sarah.credit");
        app.click(R.id.fragment_my_account_refer_a_friend_cta);
        // The refer-a-friend page must be exactly the URL held in the url_refer_friend string.
        assertEquals(app.top().getString(R.string.url_refer_friend), outsidePage(app).toString());
    }
}

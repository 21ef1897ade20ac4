/*
 * Drives the logged-in app through the switch tracker jobs under Robolectric, scripting the
 * backend through its console endpoints. Each test starts from a reset, may merge JSON into leo's
 * account data, logs in, and checks the joined screen texts and the data the backend recorded.
 * Shared static helpers do the navigation and typing: walking the two registration confirmations
 * to the timeline, clicking a bottom tab by index, reading the backend's data back, and filling
 * the reading inputs one digit cell at a time. The tests rely on resetBackend restoring the seed
 * data first.
 */
package com.renvolio.energy.switchtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.switchtracker.view.MeterReadingInputLayout;
import com.renvolio.energy.switchtracker.view.SwitchTrackerBottomNavigationView;
import app.bills.ids.ResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Switch tracker jobs (SW-1..5) for leo.switching, whose dual-fuel switch waits for its opening readings. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTrackerJobsTest {

    @Before
    public void resetBackend() throws Exception {
        // Runs before each test so that merges such as LIVE or the StepOne status from one test do
        // not carry into the next.
        backend.Backend.console("/console/reset", "");
    }

    @Test
    public void sw1RegistrationConfirmsAddressAndEditsContactDetails() throws Exception { // SW-1
        AppHost app = AppHost.logIn("leo.switching", "Renvolio1");
        app.top(SwitchTrackerRegistrationActivity.class);
        assertTrue(app.texts(), app.texts().contains("Quarry Close, Hillbury, HB9 0KL"));
        // The primary button confirms the address; the contact details card then lists the email,
        // the phone and an empty mobile slot.
        app.click(R.id.fragment_customer_details_primary_cta).run(1000);
        assertTrue(app.texts(), app.texts().contains("leo@example.com | 07700900006 | Add a phone number"));
        app.click(R.id.card_contact_details_mobile_input).run(1000);
        // Seven digits are rejected inline before anything is sent.
        app.type(R.id.card_contact_details_update_value_input, "0770090");
        app.click(R.id.card_contact_details_update_confirm);
        assertTrue(app.texts(), app.texts().contains("Please enter a valid mobile number."));
        // The spaced form is accepted and stored exactly as typed, spaces included, as the data
        // assertion shows.
        app.type(R.id.card_contact_details_update_value_input, "07700 900123");
        app.click(R.id.card_contact_details_update_confirm).run(1500);
        assertTrue(app.texts(), app.texts().contains("07700 900123 | Mobile number updated"));
        assertTrue(data(), data().contains("\"mobileNumber\":\"07700 900123\""));
        // Confirming the contact details ends the registration and lands on the tracker.
        app.click(R.id.card_contact_details_correct).run(1500);
        app.top(SwitchTrackerActivity.class);
    }

    /** SW-1's rule: back on the registration's first step (the customer details) closes it, not leaving an empty screen. */
    @Test
    public void backOnTheRegistrationsFirstStepClosesIt() throws Exception {
        AppHost app = AppHost.logIn("leo.switching", "Renvolio1");
        SwitchTrackerRegistrationActivity registration = app.top(SwitchTrackerRegistrationActivity.class);
        assertTrue(app.texts(), app.texts().contains("Quarry Close, Hillbury, HB9 0KL"));
        // isFinishing is read on the registration itself: back on its first step must close the
        // activity, not just pop a step.
        app.back();
        assertTrue(app.texts(), registration.isFinishing());
    }

    @Test
    public void sw2TimelineCardsFollowTheMilestones() throws Exception { // SW-2
        // both supplies went live since leo's last log-in: the tracker opens at once, its last card leads to the account
        backend.Backend.console("/console/data", LIVE);
        AppHost app = AppHost.logIn("leo.switching", "Renvolio1");
        app.top(SwitchTrackerActivity.class);
        assertTrue(app.texts(), app.texts().contains("Completed | Your switch has started | Your account number is 850000000006"));
        // no opening readings came in the window: the supplier estimated them
        assertTrue(app.texts(), app.texts().contains("Readings estimated | We did not get your readings. We estimated them on " + day(9) + "."));
        assertTrue(app.texts(), app.texts().contains("Completed | Welcome! We now supply your electricity and gas. | View your account"));
        // The last card's link leads to the dashboard of the same account number.
        app.click(ResourceIds.view_timeline_card_first_login_view_account).run(2000);
        app.top(com.renvolio.energy.dashboard.DashboardActivity.class);
        assertTrue(app.texts(), app.texts().contains("Account number 850000000006"));
    }

    /** SW-2's rule: at step one the switch has only started; readings and supply start lie ahead, with nothing to enter yet. */
    @Test
    public void timelineAtStepOneOffersNoReading() throws Exception {
        // Only RegistrationStatus is merged, so the timeline dates still come from leo's seed
        // offsets: started two days ago, readings due on day 11.
        backend.Backend.console("/console/data", "{\"accounts\":{\"850000000006\":{\"billing\":{\"DualFuelRegistration\":{\"RegistrationStatus\":\"StepOne\"}}}}}");
        // tracker() fits here because, with the switch not yet live, the log-in still opens the
        // registration first.
        AppHost app = tracker();
        String texts = app.texts();
        assertTrue(texts, texts.contains("Your switch has started | Your account number is 850000000006 | " + day(-2) + " | Electricity and gas readings | " + day(11) + " | Your electricity and gas supply starts"));
        assertFalse(texts, texts.contains("Enter meter readings"));
    }

    /** The stand-in's seed date "@n" (n days from today), as the timeline writes it. */
    static String day(int n) {
        // UTC and Locale.ENGLISH fix the expected text whatever the device settings: a zero-padded
        // day, the full English month name and a four-digit year, so the 5th prints as 05.
        return java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(n)
                .format(java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy", java.util.Locale.ENGLISH));
    }

    /** leo's two supplies, live, first log-in since. */
    static final String LIVE = "{\"accounts\":{\"850000000006\":{\"billing\":{\"InRegistration\":false,\"DualFuelRegistration\":{\"RegistrationStatus\":\"StepThree\"},\"Sites\":[{\"Id\":\"S1006\",\"Address\":{\"BuildingNumber\":\"9\",\"AddressLine1\":\"Quarry Close\",\"AddressLine2\":\"Hillbury\",\"Postcode\":\"HB9 0KL\",\"PremiseId\":\"P1006\"},\"MeteredProducts\":[{\"BaseId\":16001,\"ProductTypeCode\":1,\"ProductReference\":\"E850000000006\",\"ServiceReference\":\"1067890123456\",\"Status\":\"Live\",\"TariffName\":\"Fixed Saver\",\"NormalMeterReadingAllowed\":\"N\",\"HasOmr\":false,\"Meters\":[{\"MeterSerialNumber\":\"E14E88990\",\"MeteringPointReference\":\"1067890123456\",\"Registers\":[{\"Id\":\"1\",\"Digits\":5,\"Rate\":\"ANYTIME\",\"RateDescription\":\"Anytime\",\"UnitRate\":0.28}]}],\"FirstLoginSinceLive\":true},{\"BaseId\":16002,\"ProductTypeCode\":2,\"ProductReference\":\"G850000000006\",\"ServiceReference\":\"7067890\",\"Status\":\"Live\",\"TariffName\":\"Fixed Saver\",\"NormalMeterReadingAllowed\":\"N\",\"HasOmr\":false,\"Meters\":[{\"MeterSerialNumber\":\"G5L11223\",\"MeteringPointReference\":\"7067890\",\"Registers\":[{\"Id\":\"1\",\"Digits\":5,\"Rate\":\"ANYTIME\",\"RateDescription\":\"Anytime\",\"UnitRate\":0.07}]}],\"FirstLoginSinceLive\":true}]}]}}}}";

    @Test
    public void sw3OpeningReadingIsSubmitted() throws Exception { // SW-3
        AppHost app = tracker();
        assertTrue(app.texts(), app.texts().contains("Meter readings due"));
        // The large timeline card opens the reading form for both fuels in a separate activity.
        app.click(ResourceIds.view_timeline_card_large_enter_meter_readings).run(1500);
        app.top(SingleMaterialActivity.class);
        // Readings go to the input rows in screen order: electricity first, then gas.
        enterDigits(app, "12345", "06789");
        app.click(R.id.fragment_meter_reading_input_submit).run(2000);
        assertTrue(app.texts(), app.texts().contains("Thanks for your meter readings"));
        String data = data();
        // Each reading is stored as an array of single digits, which is how the leading zero of
        // 06789 survives as 0.
        assertTrue(data, data.contains("\"Readings\":[1,2,3,4,5]") && data.contains("\"Readings\":[0,6,7,8,9]"));
        app.click(R.id.fragment_meter_reading_success_button).run(1500);
        app.top(SwitchTrackerActivity.class);
    }

    @Test
    public void sw4SwitchFaqOpensItsLinks() throws Exception { // SW-4
        AppHost app = tracker();
        // Index 1 of the bottom navigation is the FAQ tab.
        tab(app, 1);
        String texts = app.texts();
        assertTrue(texts, texts.contains("Do I need to give opening meter readings?"));
        assertTrue(texts, texts.contains("You can cancel your switch to us at no cost until " + day(4) + "."));
        // The intent that leaves the app carries the FAQ address, not the clicked link's own.
        app.clickLink("https://www.example.com/switching/complete");
        assertEquals("https://www.example.com/switching/faq", app.nextOutsideIntent().getDataString());
        // Message us opens a page that starts with the same text as the contact tab.
        app.click(R.id.fragment_switch_faq_message_us).run(1000);
        assertTrue(app.texts(), app.texts().startsWith("I have just joined"));
    }

    @Test
    public void sw5ContactTab() throws Exception { // SW-5
        AppHost app = tracker();
        SwitchTrackerBottomNavigationView tabs = AppHost.findView(app.top().getWindow().getDecorView(), SwitchTrackerBottomNavigationView.class);
        // Child 2 is the contact tab; its badge starts hidden.
        View badge = tabs.getChildAt(2).findViewById(R.id.item_switch_tracker_bottom_navigation_tab_badge);
        assertEquals(View.GONE, badge.getVisibility());
        // an adviser's reply arrives as a chat server push: the contact tab gets its badge
        com.google.firebase.messaging.RemoteMessage.Builder push = new com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com");
        push.addData("gcm.n.e", "1").addData("gcm.n.title", "Chat").addData("message", "{\"message\":{},\"map\":{\"title\":\"new message\",\"body\":\"Hello\"}}");
        // Robolectric builds and creates the real messaging service, which is then fed the push as
        // the platform would deliver it; run(500) lets the badge update.
        org.robolectric.Robolectric.buildService(com.renvolio.energy.pushnotifications.EonFirebaseMessagingService.class).create().get().onMessageReceived(push.build());
        app.run(500);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tab(app, 2);
        String texts = app.texts();
        assertTrue(texts, texts.startsWith("I have just joined | Send us a message and an adviser will reply. | Send a message"));
        // "Send a message" opens the messages form for this user (CHAT-5)
        app.run(1500).click(R.id.hero_button).run(1500);
        app.top(com.renvolio.energy.chat.ChatActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Messages | Leo | Switching | leo@example.com"));
        app.type(R.id.message, "When does my supply start?").click(R.id.send_msg_button).run(1000);
        // Waits until the sent message appears in the conversation.
        app.until(() -> app.shows(R.id.view_message));
        // my_dashboard leads back to the tracker, not to the account dashboard.
        app.click(R.id.my_dashboard);
        app.top(SwitchTrackerActivity.class);
        // with a conversation open, the contact tab opens the messages instead of the contact page
        tab(app, 2);
        app.top(com.renvolio.energy.chat.ChatActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Messages"));
    }

    /**
     * SW-3's rules: a half-typed reading is not dropped without asking, whether the user leaves the form
     * (Stay keeps it) or switches to one fuel (Leave drops it); a single-fuel form sends that fuel alone.
     */
    @Test
    public void openingReadingAsksBeforeDroppingEntries() throws Exception {
        AppHost app = tracker();
        app.click(ResourceIds.view_timeline_card_large_enter_meter_readings).run(1500);
        // Three digits in the electricity row leave a half-typed reading.
        enterDigits(app, "123");
        app.click(R.id.fragment_meter_reading_host_back);
        assertTrue(app.texts(), app.texts().startsWith("Leave this page? | If you leave now, your reading will not be saved."));
        // button1 is the dialog's positive button, here Stay: the form and its electricity row
        // remain.
        app.click(android.R.id.button1);
        app.top(SingleMaterialActivity.class);
        assertTrue(app.texts(), app.texts().contains("Serial number E14E88990"));
        com.google.android.material.tabs.TabLayout fuels = app.find(R.id.fragment_meter_reading_host_tabs);
        // Selecting the third fuel tab while the electricity digits remain raises the same prompt.
        fuels.getTabAt(2).select();
        app.run(500);
        assertTrue(app.texts(), app.texts().startsWith("Leave this page?"));
        // button2, Leave, drops the electricity row together with its digits.
        app.click(android.R.id.button2);
        assertFalse(app.texts(), app.texts().contains("E14E88990"));
        // The only row left is gas.
        enterDigits(app, "06789");
        app.click(R.id.fragment_meter_reading_input_submit).run(2000);
        assertTrue(app.texts(), app.texts().startsWith("Thanks for your gas reading"));
        String data = data();
        assertTrue(data, data.contains("\"Readings\":[0,6,7,8,9]"));
        // The half-typed 123 never reaches the backend.
        assertFalse(data, data.contains("\"Readings\":[1,2,3"));
    }

    /** Logs leo in and goes through the registration's two confirmations to the tracker's timeline. */
    static AppHost tracker() {
        // Assumes the log-in lands on the registration, as it does with leo's seed data; after the
        // LIVE merge the tracker opens directly, so sw2 logs in on its own.
        AppHost app = AppHost.logIn("leo.switching", "Renvolio1");
        app.click(R.id.fragment_customer_details_primary_cta).run(1000);
        app.click(R.id.card_contact_details_correct).run(1500);
        app.top(SwitchTrackerActivity.class);
        return app;
    }

    /**
     * Indexes count the bottom navigation's children from 0; run(1000) lets the chosen page load.
     */
    static void tab(AppHost app, int index) {
        SwitchTrackerBottomNavigationView tabs = AppHost.findView(app.top().getWindow().getDecorView(), SwitchTrackerBottomNavigationView.class);
        tabs.getChildAt(index).performClick();
        app.run(1000);
    }

    static String data() throws Exception {
        // Posting an empty JSON object merges nothing, and the tests use the reply as the
        // backend's current data.
        return backend.Backend.console("/console/data", "{}");
    }

    /** Types each reading into the next input row of the top screen, one digit a cell, as a keyboard does. */
    static void enterDigits(AppHost app, String... readings) {
        // collect walks the views depth-first, so rows are listed top to bottom, matching the
        // order of the readings.
        List<MeterReadingInputLayout> rows = new ArrayList<>();
        collect(app.top().getWindow().getDecorView(), MeterReadingInputLayout.class, rows);
        // the rows add their cells while being measured: a further layout pass sizes them
        rows.forEach(View::requestLayout);
        app.run(100);
        // Row r receives readings[r]; passing more readings than there are visible rows throws
        // IndexOutOfBoundsException.
        for (int r = 0; r < readings.length; r++) {
            int digit = 0;
            for (int i = 0; i < rows.get(r).getChildCount(); i++) {
                // Children that are not EditText are skipped, and cells past the reading's length
                // stay empty, so 123 fills only the first three cells.
                if (rows.get(r).getChildAt(i) instanceof EditText && digit < readings[r].length()) {
                    EditText cell = (EditText) rows.get(r).getChildAt(i);
                    // Focus comes first because the row's cells react to typing into the focused
                    // cell, as with a keyboard.
                    cell.requestFocus();
                    cell.setText(readings[r].substring(digit, digit + 1));
                    digit++;
                }
            }
            // Lets the row's text listeners finish before the next row is typed.
            app.run(100);
        }
    }

    static <V> void collect(View view, Class<V> type, List<V> out) {
        // isShown is false when any ancestor is hidden, so rows on hidden tabs or pages are never
        // collected.
        if (type.isInstance(view) && view.isShown()) {
            // A matching view is not searched further: rows nested inside it are not collected.
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}

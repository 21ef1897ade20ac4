package com.renvolio.energy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.SingleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CHAT-1..3: the contact-us hub, a category page and the emergency numbers, from log-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static String text(AppHost app, int id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    // CHAT-1: the drawer's Contact us lists the residential categories; a business account gets the
    // basic list.
    @Test
    public void chat1ContactHubListsCategoriesAndBusinessGetsTheBasicList() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_contact);
        assertTrue(app.texts(), app.texts().startsWith("Emergencies | Smart Pay As You Go | Renewal quote | Direct Debit"
                + " | A question about my bill | Prepayment questions | Moving home | Meter readings | Contact us"));

        app = AppHost.logIn("acme.business", "Renvolio1");
        app.drawer(R.id.navigation_contact);
        assertTrue(app.texts(), app.texts().startsWith("Emergencies | General business enquiries | I am moving home | Complaints | Contact us"));
    }

    // CHAT-2: the bill category: self-serve hero, messages at any time, and the phone line with the
    // stand-in's wait for V_RES_General (540 s); its number opens the dialler; the hero jumps in-app.
    @Test
    public void chat2CategoryPageShowsWaitTimesDialsAndJumps() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_contact).clickText("A question about my bill");
        app.until(() -> app.shows(R.id.cta_2_subtext));
        assertEquals("View my bills", text(app, R.id.hero_button));
        assertEquals("You can send us a message at any time", text(app, R.id.cta_1_subtext));
        assertEquals("-> 0808 157 0105", text(app, R.id.cta_2_link));
        assertEquals("Wait time: about 9 minutes", text(app, R.id.cta_2_subtext));
        app.run(1000).click(R.id.cta_2_container);
        Intent dial = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0808 157 0105", dial.getDataString());

        // another category, another queue: moving home (V_RES_HMove, 420 s)
        app.back().clickText("Moving home");
        app.until(() -> app.shows(R.id.cta_1_subtext));
        assertEquals("Wait time: about 7 minutes", text(app, R.id.cta_1_subtext));
        assertEquals("You can send us a message at any time", text(app, R.id.hero_subtext));

        app.back().clickText("A question about my bill");
        app.run(1000).click(R.id.hero_button);
        assertTrue(app.texts(), app.texts().contains("Your November bill"));
    }

    // CHAT-2 rules: the stand-in's wait against the thresholds (60..1800 s): within a minute an
    // adviser is available, past the maximum none is.
    @Test
    public void waitTimesFollowTheThresholdsAndFallBackToTheBundledOnes() throws Exception {
        backend.Backend.console("/agent/wait?vq=V_RES_General&seconds=30", "");
        backend.Backend.console("/agent/wait?vq=V_RES_HMove&seconds=4000", "");
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_contact).clickText("A question about my bill");
        app.until(() -> app.shows(R.id.cta_2_subtext));
        assertEquals("An adviser is available now", text(app, R.id.cta_2_subtext));
        app.back().clickText("Moving home");
        app.until(() -> app.shows(R.id.cta_1_subtext));
        assertEquals("No advisers are available right now", text(app, R.id.cta_1_subtext));
    }

    // CHAT-2 rule: with no threshold answer the page falls back to the bundled thresholds (the
    // message form's subjects then come from them).
    @Test
    public void withoutAThresholdAnswerTheBundledThresholdsServe() throws Exception {
        backend.Backend.console("/console/data", "{\"chat\":{\"threshold\":null}}");
        AppHost omar = AppHost.logIn("omar.ondemand", "Renvolio1");
        omar.drawer(R.id.navigation_contact).clickText("A question about my bill");
        omar.until(() -> omar.shows(R.id.cta_2_subtext));
        omar.run(1000).click(R.id.cta_1_container);
        omar.until(() -> omar.texts().contains("Bills and meter readings"));
    }

    // CHAT-3: logged out, the contact page that the log-in screen's drawer (Contact) opens in
    // SingleActivity offers the "join us" numbers; logged in, Emergencies lists the bundled
    // numbers; a tap opens the dialler.
    @Test
    public void chat3EmergencyAndOfflineNumbersDial() throws Exception {
        AppHost offline = AppHost.start().finishOnboarding(false);
        offline.drawer(R.id.navigation_contact).run(500).top(SingleActivity.class);
        offline.click(R.id.contact_join);
        assertTrue(offline.texts(), offline.texts().contains("Join us at home") && offline.texts().contains("0808 157 0130"));
        offline.clickText("0808 157 0130");
        assertEquals("tel:0808 157 0130", offline.nextOutsideIntent().getDataString());

        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.drawer(R.id.navigation_contact).clickText("Emergencies");
        String texts = app.texts();
        assertTrue(texts, texts.contains("Gas emergency") && texts.contains("0808 157 0120"));
        assertTrue(texts, texts.contains("Power cut") && texts.contains("0808 157 0121"));
        app.clickText("0808 157 0121");
        Intent dial = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0808 157 0121", dial.getDataString());
    }
}

/*
 * Logs in through the app and checks Robolectric's captured log to confirm that analytics calls
 * happen. The monitoring agent has logged by the time log-in finishes, and Airship receives custom
 * events for logging in and for starting a renewal.
 */
package com.renvolio.energy.analytics;

import static com.renvolio.energy.account.AccountJobsTest.outsidePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvolio.energy.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Analytics (MISC-10): the app's tracker hands each page and event to Firebase and to Airship. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    /**
     * Builds a new list on each call, so later calls include any messages logged since the earlier
     * ones.
     */
    private static List<String> logged(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    // MISC-10
    @Test
    public void pagesAndEventsReachAirshipAndNewRelicStarts() {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        assertFalse(ShadowLog.getLogsForTag("com.newrelic.android").isEmpty()); // the agent started at the log-in screen
        assertTrue(logged("Airship").toString(), logged("Airship").contains("custom event: logged_in"));
        app.clickText("Renew now"); // the dashboard's renewal hero
        // The renewal hero leaves the app with activityId productswitch, and that click adds
        // started_renew to the log.
        assertEquals("productswitch", outsidePage(app).getQueryParameter("activityId"));
        System.out.println("MISC-10 airship: " + logged("Airship"));
        assertTrue(logged("Airship").toString(), logged("Airship").contains("custom event: started_renew"));
    }
}

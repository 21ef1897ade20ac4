/*
 * Calls CompositeAnalyticsTracker directly and reads the Airship custom events it logs, to fix
 * which pages and clicks produce which event names. airshipEvents strips the log prefix so the
 * results can be compared, in order, with plain names.
 */
package com.renvolio.energy.analytics;

import static org.junit.Assert.assertEquals;

import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.Label;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** MISC-10's rules: which pages and events become Airship custom events, and a page is counted once per visit. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {

    /**
     * Strips the common prefix so each entry is just the event name; messages without the prefix
     * pass through unchanged.
     */
    private static List<String> airshipEvents() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Airship")) {
            out.add(item.msg.replace("custom event: ", ""));
        }
        return out;
    }

    @Test
    public void pagesBecomeAirshipEventsOncePerVisit() {
        Tracker tracker = new CompositeAnalyticsTracker(RuntimeEnvironment.getApplication());
        // Cleared after the tracker is built, so only events from the calls below are counted.
        ShadowLog.clear();
        tracker.trackPage(PageName.THANK_YOU);
        tracker.trackPage(PageName.THANK_YOU); // the same page again: not counted twice
        tracker.trackPage(PageName.DASHBOARD); // no Airship event for it
        tracker.trackPage(PageName.VALIDATION_ERROR);
        tracker.trackPage(PageName.THANK_YOU);
        // Traced: the first thank-you gives completed_meter_read, and the repeat and the dashboard
        // give nothing. The validation error gives failed_meter_read, and thank-you counts again
        // because another page came in between.
        assertEquals(List.of("completed_meter_read", "failed_meter_read", "completed_meter_read"), airshipEvents());
    }

    @Test
    public void clicksBecomeAirshipEvents() {
        Tracker tracker = new CompositeAnalyticsTracker(RuntimeEnvironment.getApplication());
        UAirship.shared().getAnalytics().setEnabled(false); // turned off: the tracker turns it on again
        ShadowLog.clear();
        // Each result depends on the combination of fields, not on one field. A toggle counts with
        // the gas label but not without one, and a log-in click counts from OTHER but not from
        // TILE. A tariff check gives started_renew from the hero image but started_tariff_check
        // from a tile.
        tracker.newEvent(EventType.GENERIC_CLICK).setActionType(ActionType.TOGGLE).setLabel(Label.GAS).send();
        tracker.newEvent(EventType.GENERIC_CLICK).setActionType(ActionType.TOGGLE).send(); // no fuel: none
        tracker.newEvent(EventType.NAVIGATION_CLICK).setActionType(ActionType.LOGIN).setNavigationElement(NavigationElement.OTHER).send();
        tracker.newEvent(EventType.NAVIGATION_CLICK).setActionType(ActionType.LOGIN).setNavigationElement(NavigationElement.TILE).send(); // none
        tracker.newEvent(EventType.NAVIGATION_CLICK).setActionType(ActionType.ACTION_EON_SEE).setNavigationElement(NavigationElement.TILE).send();
        tracker.newEvent(EventType.NAVIGATION_CLICK).setActionType(ActionType.CHECK_YOUR_TARIFF)
                .setNavigationElement(NavigationElement.HERO_IMAGE).setLabel(Label.SSO_WEB_LINK).send();
        tracker.newEvent(EventType.NAVIGATION_CLICK).setActionType(ActionType.CHECK_YOUR_TARIFF)
                .setNavigationElement(NavigationElement.TILE).setLabel(Label.SSO_WEB_LINK).send();
        tracker.newEvent(EventType.SETTINGS).setActionType(ActionType.CHECK_YOUR_TARIFF).send(); // not a click: none
        assertEquals(List.of("started_meter_read", "accepted_terms_and_conditions", "started_eon_see", "started_renew",
                "started_tariff_check"), airshipEvents());
    }
}

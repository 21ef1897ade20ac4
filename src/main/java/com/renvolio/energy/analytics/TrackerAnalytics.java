/*
 * Turns tracker calls into Airship custom events: page names are looked up in a fixed map built
 * when the object is constructed, and click events are matched on their type plus the
 * "action_type", "label" and "navigationElement" params. Each match goes through trackCustomEvent,
 * which switches Airship analytics on if it is off, adds a CustomEvent with the chosen name to the
 * shared UAirship instance and logs the name through Timber. logPage forwards to logEvent, and
 * trackPageWithLabel uses only the page, not the label. User properties, reset, trackPage and
 * newEvent are handed to Tracker.Events helpers.
 */
package com.renvolio.energy.analytics;

import com.urbanairship.UAirship;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.analytics.CustomEvent;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Keeps no state other than the page-name map, which is only read after construction.
 */
public final class TrackerAnalytics implements Tracker {

    // Page names that map to a custom event name
    private final Map<String, String> pageNames = buildPageNames();

    /**
     * True only when the param is present and equal to the enum's string value; passing false as
     * ignoreCase makes the comparison case-sensitive.
     */
    private final boolean hasActionType(Map<String, String> p, ActionType actionType) {
        return p.containsKey("action_type") && (StringsKt.equals(p.get("action_type"), actionType.getValue(), false));
    }

    /**
     * Enables analytics on the shared Airship instance only when it reports disabled, so repeated
     * calls leave an enabled instance unchanged.
     */
    private final void enableAnalytics() {
        UAirship airship = UAirship.shared();
        Analytics analytics = airship.getAnalytics();
        if (!analytics.isEnabled()) {
            UAirship currentAirship = UAirship.shared();
            Analytics currentAnalytics = currentAirship.getAnalytics();
            currentAnalytics.setEnabled(true);
        }
    }

    /**
     * Runs from the field initializer during construction, so the map is filled before any
     * tracking method can run.
     */
    private final Map<String, String> buildPageNames() {
        HashMap<String, String> map = new HashMap<>();
        map.clear();
        map.put(PageName.LOGIN.getValue(), "logged_in");
        map.put(PageName.REGISTER.getValue(), "started_registration");
        map.put(PageName.THANK_YOU.getValue(), "completed_meter_read");
        map.put(PageName.VALIDATION_ERROR.getValue(), "failed_meter_read");
        map.put(PageName.MAKE_PAYMENT.getValue(), "started_payment");
        map.put(PageName.CARD.getValue(), "started_top_up_by_card");
        map.put(PageName.VOUCHER_CONFIRMATION.getValue(), "redeemed_voucher");
        map.put(PageName.VOUCHER_ENTRY.getValue(), "validated_voucher");
        return map;
    }

    private final boolean hasLabel(Map<String, String> p, Label label) {
        return p.containsKey("label") && (StringsKt.equals(p.get("label"), label.getValue(), false));
    }

    private final boolean hasNavigationElement(Map<String, String> p, NavigationElement navigationElement) {
        return p.containsKey("navigationElement") && (StringsKt.equals(p.get("navigationElement"), navigationElement.getValue(), false));
    }

    /**
     * Enabling comes first, so every event sent here leaves analytics switched on from then on.
     */
    private final void trackCustomEvent(String eventName) {
        enableAnalytics();
        CustomEvent customEvent = new CustomEvent.Builder(eventName).build();
        UAirship airship = UAirship.shared();
        airship.getAnalytics().addEvent(customEvent);
        timber.log.Timber.d("Tracker.ua.trackPage %s", eventName);
    }

    /**
     * Page names with no mapping are ignored. For example, the THANK_YOU page value maps to
     * "completed_meter_read".
     */
    private final void trackMappedPage(String pageName) {
        if (pageNames.containsKey(pageName)) {
            String mappedName = pageNames.get(pageName);
            if (mappedName != null) {
                trackCustomEvent(mappedName);
            }
        }
    }

    @Override
    public void logPage(EventType event, Map<String, String> params) {
        logEvent(event, params);
    }

    @Override
    public void setUserProperty(String property, String value) {
        Tracker.Events.noOpProperty(this, property, value);
    }

    @Override
    public void reset() {
        Tracker.Events.noOp(this);
    }

    @Override
    public void trackPage(PageName pageName) {
        Tracker.Events.trackPageView(this, pageName);
    }

    /**
     * The label argument is not read; the result depends only on whether the page's value is in
     * the map.
     */
    @Override
    public void trackPageWithLabel(PageName pageName, Label label) {
        String key = pageName.getValue();
        trackMappedPage(key);
    }

    @Override
    public EventBuilder newEvent(EventType eventType) {
        return Tracker.Events.createEvent(this, eventType);
    }

    /**
     * Only GENERIC_CLICK and NAVIGATION_CLICK can produce an event, and other types do nothing.
     * params must not be null because containsKey is called on it.
     */
    @Override
    public void logEvent(EventType event, Map<String, String> params) {
        EventType key = EventType.GENERIC_CLICK;
        if (event == key) {
            // A TOGGLE action sends "started_meter_read" only when the label is GAS or
            // ELECTRICITY.
            if (hasActionType(params, ActionType.TOGGLE) && (
                    hasLabel(params, Label.GAS)
                            || hasLabel(params, Label.ELECTRICITY)
            )) {
                trackCustomEvent("started_meter_read");
            }
        } else if (event == EventType.NAVIGATION_CLICK) {
            // The branches are checked in order and only the first match sends an event, so the
            // more specific tests must come before broader ones.
            if ((hasActionType(params, ActionType.LOGIN) || hasActionType(params, ActionType.REGISTER)) && hasNavigationElement(params, NavigationElement.OTHER)) {
                trackCustomEvent("accepted_terms_and_conditions");
            } else if (hasNavigationElement(params, NavigationElement.TILE) && hasActionType(params, ActionType.ACTION_EON_SEE)) {
                trackCustomEvent("started_eon_see");
            } else if (hasNavigationElement(params, NavigationElement.HERO_IMAGE) && hasActionType(params, ActionType.CHECK_YOUR_TARIFF) && hasLabel(params, Label.SSO_WEB_LINK)) {
                trackCustomEvent("started_renew");
            } else if (hasActionType(params, ActionType.CHECK_YOUR_TARIFF)) {
                trackCustomEvent("started_tariff_check");
            } else if (hasNavigationElement(params, NavigationElement.HERO_IMAGE) && hasActionType(params, ActionType.I_WANT_A_SMART_METER) && hasLabel(params, Label.SSO_WEB_LINK)) {
                trackCustomEvent("started_get_smart_meter");
            }
        }
    }
}

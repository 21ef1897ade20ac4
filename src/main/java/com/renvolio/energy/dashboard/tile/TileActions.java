/*
 * Static handlers for taps on dashboard tiles and hero images: each asks the ActivityCallbacks to
 * navigate to a fixed NavigationDestination, then builds a NAVIGATION_CLICK analytics event
 * through the Tracker, setting navigation element, action type and usually a label before send().
 * Navigation is always requested first, so if onNavigationAction throws, no event is recorded.
 * Several handlers take an isHero flag that switches the reported element between HERO_IMAGE and
 * TILE without changing where the user goes. The class keeps no state, so the handlers can be
 * called in any order.
 */
package com.renvolio.energy.dashboard.tile;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class TileActions {
    /**
     * Single instance for callers that need an object; every method is static and this is the only
     * field, so the instance carries no state.
     */
    public static final TileActions INSTANCE = new TileActions();

    /**
     * Private so no instance can be created outside the class.
     */
    private TileActions() {
    }

    /**
     * Goes to the same destination as openSmartMeterOrder but reports MANAGE_MY_APPOINTMENT
     * instead of I_WANT_A_SMART_METER, and always as a TILE tap.
     */
    public static void openSmartMeterOnline(ActivityCallbacks activityProvider, Tracker tracker) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_SMART_METER_ONLINE);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.MANAGE_MY_APPOINTMENT);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }

    /**
     * No label is set, so the event carries only element and action type.
     */
    public static void openContact(ActivityCallbacks activityProvider, Tracker tracker) {
        activityProvider.onNavigationAction(NavigationDestination.CONTACT);
        Tracker.EventBuilder event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        event.setNavigationElement(Tracker.NavigationElement.TILE);
        event.setActionType(Tracker.ActionType.CONTACT_US);
        event.send();
    }

    /**
     * With isHero true two events go out: the NAVIGATION_CLICK tagged HERO_IMAGE, then a separate
     * NAVIGATION_CLICK_HERO_PAYMENT with the same element, action and label; with isHero false
     * only the first is sent, tagged TILE.
     */
    public static void openMakePayment(ActivityCallbacks activityProvider, Tracker tracker, boolean isHero) {
        activityProvider.onNavigationAction(NavigationDestination.MAKE_PAYMENT);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(isHero ? Tracker.NavigationElement.HERO_IMAGE : Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.MAKE_A_PAYMENT);
        builder.setLabel(Tracker.Label.WEB_LINK);
        builder.send();
        if (isHero) {
            Tracker.EventBuilder heroPaymentEvent = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK_HERO_PAYMENT);
            heroPaymentEvent.setNavigationElement(Tracker.NavigationElement.HERO_IMAGE);
            heroPaymentEvent.setActionType(Tracker.ActionType.MAKE_A_PAYMENT);
            heroPaymentEvent.setLabel(Tracker.Label.WEB_LINK);
            heroPaymentEvent.send();
        }
    }

    /**
     * The isHero flag only changes the reported element; destination, the VDD action type and the
     * SSO label stay fixed.
     */
    public static void openChangePaymentDetails(ActivityCallbacks activityProvider, Tracker tracker, boolean isHero) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_CHANGE_MY_PAYMENT_DETAILS);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(isHero ? Tracker.NavigationElement.HERO_IMAGE : Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.VDD_CHANGE_MY_PAYMENT_DETAILS);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }

    /**
     * Like openContact, this event has no label.
     */
    public static void openEnergyTracker(ActivityCallbacks activityProvider, Tracker tracker) {
        activityProvider.onNavigationAction(NavigationDestination.TRACKER);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.ENERGY_TRACKER);
        builder.send();
    }

    /**
     * The label comes from the caller, so one BILL_BREAKDOWN action can be reported with different
     * labels; it is passed to setLabel as given.
     */
    public static void openBillBreakdown(ActivityCallbacks activityProvider, Tracker tracker, Tracker.Label label) {
        activityProvider.onNavigationAction(NavigationDestination.BILL_BREAKDOWN);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.BILL_BREAKDOWN);
        builder.setLabel(label);
        builder.send();
    }

    /**
     * Same shape as openBillBreakdown: caller-chosen label, fixed TILE element.
     */
    public static void openEonSee(ActivityCallbacks activityProvider, Tracker tracker, Tracker.Label label) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_EON_SEE);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.ACTION_EON_SEE);
        builder.setLabel(label);
        builder.send();
    }

    /**
     * Shares the I_WANT_A_SMART_METER action with openSmartMeterOrder but navigates to
     * SSO_GET_SMART_READER and has no hero variant.
     */
    public static void openSmartMeterReader(ActivityCallbacks activityProvider, Tracker tracker) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_GET_SMART_READER);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.I_WANT_A_SMART_METER);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }

    public static void openSmartMeterOrder(ActivityCallbacks activityProvider, Tracker tracker, boolean isHero) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_SMART_METER_ONLINE);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(isHero ? Tracker.NavigationElement.HERO_IMAGE : Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.I_WANT_A_SMART_METER);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }

    /**
     * isHero picks HERO_IMAGE or TILE; destination, action and label do not vary.
     */
    public static void openDirectDebit(ActivityCallbacks activityProvider, Tracker tracker, boolean isHero) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_DIRECT_DEBIT);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(isHero ? Tracker.NavigationElement.HERO_IMAGE : Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.MANAGE_MY_DIRECT_DEBIT);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }

    /**
     * Always reported as a HERO_IMAGE tap; there is no isHero flag here.
     */
    public static void openTco(ActivityCallbacks activityProvider, Tracker tracker, PushNotificationManager pushNotificationsManager) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_TCO);
        // Runs after navigation is requested and before the event is built, so if this call
        // throws, the analytics event is skipped.
        pushNotificationsManager.setTocOfferStarted();
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setActionType(Tracker.ActionType.TCO_OFFER_SEE_YOUR_QUOTE);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.setNavigationElement(Tracker.NavigationElement.HERO_IMAGE);
        builder.send();
    }

    /**
     * Reports the same CHECK_YOUR_TARIFF action as openCheckTariff; the two differ in destination,
     * SSO_RENEWAL here, and in element, fixed here to HERO_IMAGE.
     */
    public static void openRenewal(ActivityCallbacks activityProvider, Tracker tracker) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_RENEWAL);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.HERO_IMAGE);
        builder.setActionType(Tracker.ActionType.CHECK_YOUR_TARIFF);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }

    /**
     * Tile counterpart of openRenewal, going to SSO_CHECK_TARIFF instead.
     */
    public static void openCheckTariff(ActivityCallbacks activityProvider, Tracker tracker) {
        activityProvider.onNavigationAction(NavigationDestination.SSO_CHECK_TARIFF);
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        builder.setNavigationElement(Tracker.NavigationElement.TILE);
        builder.setActionType(Tracker.ActionType.CHECK_YOUR_TARIFF);
        builder.setLabel(Tracker.Label.SSO_WEB_LINK);
        builder.send();
    }
}

/*
 * Static setters for two PushNotificationManager fields. Each touches its own field, so the order
 * of the two calls does not matter, and a null argument is stored as given.
 */
package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * Sets PushNotificationManager's accountInfoHelper and tracker fields directly, replacing earlier values.
 */
public final class PushNotificationInjector {
    public static void injectAccountInfoHelper(PushNotificationManager instance, AccountInfoHelper accountInfoHelper) {
        instance.accountInfoHelper = accountInfoHelper;
    }

    public static void injectTracker(PushNotificationManager instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

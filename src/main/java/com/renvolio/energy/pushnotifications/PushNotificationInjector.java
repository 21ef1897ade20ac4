package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * Sets PushNotificationManager's settings and tracker fields directly, replacing earlier values.
 */
public final class PushNotificationInjector {
    public static void injectSettings(PushNotificationManager instance, AccountInfoHelper settings) {
        instance.settings = settings;
    }

    public static void injectTracker(PushNotificationManager instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

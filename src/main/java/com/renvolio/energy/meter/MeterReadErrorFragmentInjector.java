/*
 * Static setters that each place one dependency into a MeterReadErrorFragment field. The Tracker
 * goes into analytics, the UserSession into sessionManager, the PushNotificationManager into
 * notificationManager and the AccountInfoHelper into accountManager. Each call overwrites its
 * field, so the last call for a field wins.
 */
package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class MeterReadErrorFragmentInjector {
    public static void injectTracker(MeterReadErrorFragment target, Tracker analytics) {
        target.analytics = analytics;
    }

    public static void injectUserSession(MeterReadErrorFragment target, UserSession sessionManager) {
        target.sessionManager = sessionManager;
    }

    public static void injectPushNotificationManager(MeterReadErrorFragment target,
            PushNotificationManager notificationManager) {
        target.notificationManager = notificationManager;
    }

    public static void injectAccountInfoHelper(MeterReadErrorFragment target, AccountInfoHelper accountManager) {
        target.accountManager = accountManager;
    }
}

package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Static setters for the error fragment, one per field. As with the confirmation fragment, the
 * UserSession is stored in the field named sessionManager.
 */
public final class MeterReadErrorFragmentInjector {
    public static void injectAnalytics(MeterReadErrorFragment target, Tracker analytics) {
        target.analytics = analytics;
    }

    public static void injectSessionManager(MeterReadErrorFragment target, UserSession sessionManager) {
        target.sessionManager = sessionManager;
    }

    public static void injectNotificationManager(MeterReadErrorFragment target,
            PushNotificationManager notificationManager) {
        target.notificationManager = notificationManager;
    }

    public static void injectAccountManager(MeterReadErrorFragment target, AccountInfoHelper accountManager) {
        target.accountManager = accountManager;
    }
}

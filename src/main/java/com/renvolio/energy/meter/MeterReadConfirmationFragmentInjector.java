/*
 * Static setters that each copy one dependency into a field of a MeterReadConfirmationFragment,
 * overwriting any earlier value. The field that receives each value follows the assignment, not
 * the method name. The UserSession goes into sessionManager and the SessionManager into appConfig.
 * The PushNotificationManager goes into notificationManager and the AccountInfoHelper into
 * accountManager. The calls can come in any order.
 */
package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class MeterReadConfirmationFragmentInjector {
    public static void injectTracker(MeterReadConfirmationFragment target, Tracker analytics) {
        target.analytics = analytics;
    }

    public static void injectUserSession(MeterReadConfirmationFragment target, UserSession session) {
        target.sessionManager = session;
    }

    public static void injectSessionManager(MeterReadConfirmationFragment target, SessionManager appConfig) {
        target.appConfig = appConfig;
    }

    public static void injectPushNotificationManager(MeterReadConfirmationFragment target,
            PushNotificationManager notificationManager) {
        target.notificationManager = notificationManager;
    }

    public static void injectAccountInfoHelper(MeterReadConfirmationFragment target,
            AccountInfoHelper accountManager) {
        target.accountManager = accountManager;
    }
}

/*
 * Assigns collaborators directly onto a NotificationSettingsFragment's fields through static
 * setters, one per dependency. Each setter only stores the reference it is given. A null instance
 * fails with NullPointerException, while a null dependency is stored as is. The class keeps no
 * state, so the setters can be called in any order.
 */
package com.renvolio.energy.account.notifications;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class ServiceInjector {

    public static void setSessionManager(NotificationSettingsFragment instance, UserSession sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void setTracker(NotificationSettingsFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void setDataSource(NotificationSettingsFragment instance, DataSource dataSource) {
        instance.dataSource = dataSource;
    }

    public static void setPushNotifications(NotificationSettingsFragment instance, PushNotificationManager pushNotifications) {
        instance.pushNotificationsManager = pushNotifications;
    }

    public static void setModelUtils(NotificationSettingsFragment instance, AccountInfoHelper modelUtils) {
        instance.modelUtils = modelUtils;
    }
}

/*
 * Sets a BaseActivity's dependency fields from outside the class, with one static method per
 * field. Each method simply overwrites its field, so callers must run them before the activity
 * reads those fields.
 */
package com.renvolio.energy.common;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;

public final class ActivityFieldInjector {
    public static void setDataSource(BaseActivity instance, DataSource dataSource) {
        instance.dataSource = dataSource;
    }

    public static void setUtils(BaseActivity instance, Flag flag) {
        instance.flag = flag;
    }

    public static void setPushNotifications(BaseActivity instance, PushNotificationManager pushNotificationManager) {
        instance.pushNotificationManager = pushNotificationManager;
    }

    public static void setAuthState(BaseActivity instance, UserSession authState) {
        instance.userSession = authState;
    }

    /**
     * Stores the Tracker in the activity's tracker field.
     */
    public static void setNavigator(BaseActivity instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

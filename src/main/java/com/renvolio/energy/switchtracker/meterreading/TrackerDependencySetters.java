/*
 * Fills five dependency fields of a MeterReadingInputFragment by direct assignment, one static
 * method per field: the data source, the key store, the push notification manager, the user
 * session and the tracker. Each method only assigns, so a null argument is stored as it is, and
 * nothing here makes sure all five are set before the fragment uses them.
 */
package com.renvolio.energy.switchtracker.meterreading;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class TrackerDependencySetters {
    public static void setDataSource(MeterReadingInputFragment fragment, DataSource dataSource) {
        fragment.dataSource = dataSource;
    }

    public static void setKeyStore(MeterReadingInputFragment fragment, KeyStore keyStore) {
        fragment.keyStore = keyStore;
    }

    public static void setPushNotifications(MeterReadingInputFragment fragment, PushNotificationManager pushNotificationsManager) {
        fragment.pushNotificationsManager = pushNotificationsManager;
    }

    public static void setSessionManager(MeterReadingInputFragment fragment, UserSession sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void setTracker(MeterReadingInputFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}

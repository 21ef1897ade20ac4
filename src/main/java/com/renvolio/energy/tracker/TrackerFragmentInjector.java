/*
 * Static setters, one per dependency, that assign TrackerFragment's package-private collaborator
 * fields: data source, push manager, user session and analytics tracker. Each setter simply
 * overwrites its field with the given value, with no null check. They must be called before
 * onCreateView, because setUp reads three of these fields straight away.
 */
package com.renvolio.energy.tracker;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Fragment Injector for TrackerFragment .
 *
 */
public final class TrackerFragmentInjector {

    /*
     * Sets dataSource
     */
    public static void setDataSource(TrackerFragment fragment, DataSource dataSource) {
        // loadGraph reads this field only when no graph response is cached.
        fragment.dataSource = dataSource;
    }

    /*
     * Sets PushNotificationManager
     */
    public static void setPushManager(TrackerFragment fragment, PushNotificationManager pushNotificationManager) {
        fragment.pushManager = pushNotificationManager;
    }

    /*
     * Sets Account Store
     */
    public static void setAccountStore(TrackerFragment fragment, UserSession userSession) {
        fragment.accountStore = userSession;
    }

    /*
     *Sets analytics tracker
     */
    public static void setAnalyticsTracker(TrackerFragment fragment, Tracker analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }
}

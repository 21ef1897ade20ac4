/*
 * Static setters that write each dependency into a field of a DashboardBaseFragment, one field per
 * setter, with no checks and no return value. The fields must be reachable from this package, and
 * the names of several fields differ from their setters.
 */
package com.renvolio.energy.dashboard;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;

/**
 * Static setters for the injected fields of the dashboard base fragment.
 *
 * @see DashboardBaseFragment
 */
public final class FragmentInjector {

    public static void setChatService(DashboardBaseFragment objectRef, ChatPreferences chatService) {
        objectRef.chatHelper = chatService;
    }

    public static void setDataSource(DashboardBaseFragment objectRef, DataSource dataSource) {
        objectRef.dataSource = dataSource;
    }

    public static void setUtilities(DashboardBaseFragment objectRef, Flag utilities) {
        // A Flag passed as "utilities" is stored in isProductionBuild.
        objectRef.isProductionBuild = utilities;
    }

    public static void setMiscHelper(DashboardBaseFragment objectRef, AccountInfoHelper miscHelper) {
        objectRef.modelUtils = miscHelper;
    }

    public static void setPushNotifications(DashboardBaseFragment objectRef, PushNotificationManager pushNotifications) {
        objectRef.pushNotificationsManager = pushNotifications;
    }

    public static void setCommon(DashboardBaseFragment objectRef, SessionManager common) {
        // A SessionManager is stored in sessionHelper, while setPreferences stores a UserSession
        // in sessionManager, so the two session fields are easy to mix up.
        objectRef.sessionHelper = common;
    }

    public static void setPreferences(DashboardBaseFragment objectRef, UserSession preferences) {
        // A UserSession passed as "preferences" is stored in sessionManager.
        objectRef.sessionManager = preferences;
    }

    public static void setTracker(DashboardBaseFragment objectRef, Tracker tracker) {
        objectRef.tracker = tracker;
    }
}

/*
 * Writes a session, an account helper and a tracker straight into TimelineFragment's public
 * fields, one static method each; the fragment's null checks throw later if a field is left unset.
 */
package com.renvolio.energy.switchtracker.timeline;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class TimelineSetters {
    public static void setModelUtils(TimelineFragment fragment, AccountInfoHelper modelUtils) {
        fragment.modelUtils = modelUtils;
    }

    public static void setSessionManager(TimelineFragment fragment, UserSession sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void setTracker(TimelineFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}

/*
 * Assigns three dependencies (an AccountInfoHelper, a UserSession and a Tracker) straight into the
 * matching fields of a SwitchFaqFragment, with one static method for each.
 */
package com.renvolio.energy.switchtracker.faq;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class SwitchTrackerInjector {
    public static void setModelUtils(SwitchFaqFragment fragment, AccountInfoHelper utilities) {
        // The helper is stored in the field named utilities, not one named after the method.
        fragment.utilities = utilities;
    }

    public static void setSessionManager(SwitchFaqFragment fragment, UserSession sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void setTracker(SwitchFaqFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}

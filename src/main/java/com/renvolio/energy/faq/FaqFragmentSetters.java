/*
 * Each method assigns one package-private field of FaqFragment directly. onCreateView reads the
 * session and account fields, and onResume reads the tracker, so all three must be in place once
 * onCreate's injection has run.
 */
package com.renvolio.energy.faq;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * Static setters AppComponentImpl calls to fill FaqFragment's fields before its view is made.
 */
public final class FaqFragmentSetters {
    public static void setSessionManager(FaqFragment fragment, UserSession sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void setAccountProvider(FaqFragment fragment, AccountInfoHelper accountProvider) {
        fragment.accountProvider = accountProvider;
    }

    public static void setTracker(FaqFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}

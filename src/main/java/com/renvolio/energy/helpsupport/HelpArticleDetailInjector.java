package com.renvolio.energy.helpsupport;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * The setters AppComponentImpl calls for HelpArticleDetailFragment; each stores one dependency
 * field on the fragment, as HelpFragmentInjector does under other names.
 */
public final class HelpArticleDetailInjector {
    public static void setUserSession(HelpArticleDetailFragment fragment, UserSession userSession) {
        fragment.sessionManager = userSession;
    }

    public static void setTracker(HelpArticleDetailFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }

    public static void setAccountInfoHelper(HelpArticleDetailFragment fragment, AccountInfoHelper accountInfoHelper) {
        fragment.modelUtils = accountInfoHelper;
    }
}

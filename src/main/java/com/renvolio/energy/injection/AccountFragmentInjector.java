/*
 * Hands a MyAccountFragment its tracker, AccountInfoHelper and UserSession by writing each
 * reference into the matching field. The setters keep no state of their own, so they can run in
 * any order.
 */
package com.renvolio.energy.injection;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class AccountFragmentInjector {

    public static void setTracker(MyAccountFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void setModelUtils(MyAccountFragment instance, AccountInfoHelper modelUtils) {
        instance.modelUtils = modelUtils;
    }

    public static void setSessionManager(MyAccountFragment instance, UserSession sessionManager){
        instance.sessionManager = sessionManager;
    }
}

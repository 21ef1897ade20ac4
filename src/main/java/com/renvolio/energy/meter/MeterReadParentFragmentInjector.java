/*
 * Static setters that each assign one dependency to a MeterReadParentFragment field:
 * AccountInfoHelper to accountHelper, UserSession to session, and Tracker to analytics. No
 * ordering between the calls is required.
 */
package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class MeterReadParentFragmentInjector {
    public static void injectAccountInfoHelper(MeterReadParentFragment target, AccountInfoHelper accountHelper) {
        target.accountHelper = accountHelper;
    }

    public static void injectUserSession(MeterReadParentFragment target, UserSession session) {
        target.session = session;
    }

    public static void injectTracker(MeterReadParentFragment target, Tracker analytics) {
        target.analytics = analytics;
    }
}

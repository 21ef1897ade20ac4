/*
 * Static setters that each write one dependency into a MeterReadChildFragment field: the Tracker
 * into analytics, the UserSession into session, and the AccountInfoHelper into productRepository.
 */
package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class MeterReadChildFragmentInjector {
    public static void injectTracker(MeterReadChildFragment target, Tracker analytics) {
        target.analytics = analytics;
    }

    public static void injectUserSession(MeterReadChildFragment target, UserSession session) {
        target.session = session;
    }

    public static void injectAccountInfoHelper(MeterReadChildFragment target, AccountInfoHelper productRepository) {
        target.productRepository = productRepository;
    }
}

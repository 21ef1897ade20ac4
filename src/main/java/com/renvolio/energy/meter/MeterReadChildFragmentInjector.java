package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * Static setters, one per dependency, each writing one field of the child fragment.
 */
public final class MeterReadChildFragmentInjector {
    public static void injectAnalytics2(MeterReadChildFragment target, Tracker analytics2) {
        target.analytics2 = analytics2;
    }

    public static void injectSession(MeterReadChildFragment target, UserSession session) {
        target.session = session;
    }

    public static void injectProductRepository(MeterReadChildFragment target, AccountInfoHelper productRepository) {
        target.productRepository = productRepository;
    }
}

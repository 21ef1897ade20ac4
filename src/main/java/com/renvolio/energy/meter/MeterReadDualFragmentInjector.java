package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;

/**
 * Static setter that assigns the third tracker field of the dual fragment.
 */
public final class MeterReadDualFragmentInjector {
    public static void injectAnalytics3(MeterReadDualFragment target, Tracker analytics3) {
        target.analytics3 = analytics3;
    }
}

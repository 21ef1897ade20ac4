/*
 * Static setter placing a Tracker into a MeterReadDualFragment's analytics field.
 */
package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;

public final class MeterReadDualFragmentInjector {
    public static void injectTracker(MeterReadDualFragment target, Tracker analytics) {
        target.analytics = analytics;
    }
}

/*
 * Static setter that hands a Tracker to a MeterReadFormFragment's analytics field.
 */
package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;

public final class MeterReadBaseFragmentInjector {
    public static void inject(MeterReadFormFragment target, Tracker analytics) {
        target.analytics = analytics;
    }
}

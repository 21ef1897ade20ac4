package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;

/**
 * Static setter that stores the Tracker in the help fragment's component field.
 */
public final class MeterReadHelpFragmentInjector {
    public static void inject(MeterReadHelpFragment target, Tracker component) {
        target.component = component;
    }
}

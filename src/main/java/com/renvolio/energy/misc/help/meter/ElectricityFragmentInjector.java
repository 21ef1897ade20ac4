/*
 * Sets the analytics tracker on an electricity help fragment by writing its package-private field
 * directly.
 */
package com.renvolio.energy.misc.help.meter;

import com.renvolio.energy.analytics.Tracker;

public final class ElectricityFragmentInjector {

    public static void injectTracker(HelpMeterElectricityFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

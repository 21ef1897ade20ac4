/*
 * Assigns the given tracker straight to the package-private tracker field of the gas help
 * fragment.
 */
package com.renvolio.energy.misc.help.meter;

import com.renvolio.energy.analytics.Tracker;

public final class GasFragmentInjector {

    public static void injectTracker(HelpMeterGasFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

/*
 * Writes the given tracker into the single-register help fragment's package-private tracker field.
 */
package com.renvolio.energy.misc.help.meter;

import com.renvolio.energy.analytics.Tracker;

public final class SingleFragmentInjector {

    public static void injectTracker(HelpMeterSingleFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

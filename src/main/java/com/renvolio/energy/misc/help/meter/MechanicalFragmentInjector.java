/*
 * Writes the given tracker into the mechanical help fragment's package-private tracker field.
 */
package com.renvolio.energy.misc.help.meter;

import com.renvolio.energy.analytics.Tracker;

public final class MechanicalFragmentInjector {

    public static void injectTracker(HelpMeterMechanicalFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

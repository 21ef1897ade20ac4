/*
 * Writes the given tracker into the more-meter help fragment's package-private tracker field.
 */
package com.renvolio.energy.misc.help.meter;

import com.renvolio.energy.analytics.Tracker;

public final class MoreFragmentInjector {

    public static void injectTracker(HelpMeterMoreFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

/*
 * Assigns the given tracker straight to the package-private tracker field of the FAQ help
 * fragment.
 */
package com.renvolio.energy.misc.help.meter;

import com.renvolio.energy.analytics.Tracker;

public final class FaqFragmentInjector {

    public static void injectTracker(HelpMeterFaqFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

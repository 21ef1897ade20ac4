/*
 * Puts the tracker into HelpMeterFragment's package-private field without any checks.
 */
package com.renvolio.energy.misc.help;

import com.renvolio.energy.analytics.Tracker;

public final class HelpMeterFragmentInjector {
    public static void injectTracker(HelpMeterFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

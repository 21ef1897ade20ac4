/*
 * Stores the given Tracker in the menu fragment's tracker field, which initFields and the click
 * handlers read.
 */
package com.renvolio.energy.misc.advices;

import com.renvolio.energy.analytics.Tracker;

public final class EnergyAdviceMenuFragmentInjector {
    public static void injectTracker(EnergyAdviceMenuFragment instance,
                                     Tracker tracker) {
        instance.tracker = tracker;
    }
}

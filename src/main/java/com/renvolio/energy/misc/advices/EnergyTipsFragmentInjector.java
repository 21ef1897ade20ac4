/*
 * Stores the given Tracker in the tips fragment's tracker field, which populateTips reads.
 */
package com.renvolio.energy.misc.advices;

import com.renvolio.energy.analytics.Tracker;

public final class EnergyTipsFragmentInjector {
    public static void injectTracker(EnergyTipsFragment instance,
                                     Tracker tracker) {
        instance.tracker = tracker;
    }
}

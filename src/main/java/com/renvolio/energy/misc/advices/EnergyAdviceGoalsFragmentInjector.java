/*
 * Stores the given Tracker in the fragment's package-visible tracker field, which setupPager later
 * reads.
 */
package com.renvolio.energy.misc.advices;

import com.renvolio.energy.analytics.Tracker;

public final class EnergyAdviceGoalsFragmentInjector {
    public static void injectTracker(EnergyAdviceGoalsFragment instance,
                                     Tracker tracker) {
        instance.tracker = tracker;
    }
}

/*
 * Puts the Tracker into TermsAndConditionsFragment's public field for dependency injection.
 */
package com.renvolio.energy.misc;

import com.renvolio.energy.analytics.Tracker;

public final class TermsAndConditionsFragmentInjector {

    public static void setTracker(TermsAndConditionsFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }

}

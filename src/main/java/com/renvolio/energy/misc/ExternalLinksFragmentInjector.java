/*
 * Puts the Tracker into ExternalLinksFragment's package-private field for dependency injection.
 */
package com.renvolio.energy.misc;

import com.renvolio.energy.analytics.Tracker;

public final class ExternalLinksFragmentInjector {

    public static void setTracker(ExternalLinksFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }

}

/*
 * Puts the Tracker into AppInfoFragment's package-private field for dependency injection.
 */
package com.renvolio.energy.misc;

import com.renvolio.energy.analytics.Tracker;

public final class AppInfoFragmentInjector {

    public static void setTracker(AppInfoFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }

}

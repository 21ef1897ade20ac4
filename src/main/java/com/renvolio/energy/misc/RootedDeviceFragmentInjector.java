/*
 * Puts the Tracker into RootedDeviceFragment's public field for dependency injection.
 */
package com.renvolio.energy.misc;

import com.renvolio.energy.analytics.Tracker;

public final class RootedDeviceFragmentInjector {
    public static void setTracker(RootedDeviceFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}

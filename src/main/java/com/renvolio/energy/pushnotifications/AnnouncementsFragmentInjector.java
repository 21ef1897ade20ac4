package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.analytics.Tracker;

/**
 * Sets the Tracker used for page tracking, stored in the field tracker.
 */
public final class AnnouncementsFragmentInjector {
    public static void injectTracker(AnnouncementsFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}

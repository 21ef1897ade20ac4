package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.analytics.Tracker;

/**
 * Sets the Tracker used for page tracking, stored in the field navigator.
 */
public final class AnnouncementsFragmentInjector {
    public static void injectNavigator(AnnouncementsFragment instance, Tracker navigator) {
        instance.navigator = navigator;
    }
}

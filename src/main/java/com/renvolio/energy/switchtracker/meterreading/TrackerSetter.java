/*
 * Stores a Tracker in a MeterReadingSuccessFragment's tracker field by direct assignment.
 */
package com.renvolio.energy.switchtracker.meterreading;

import com.renvolio.energy.analytics.Tracker;

public final class TrackerSetter {
    public static void setTracker(MeterReadingSuccessFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}

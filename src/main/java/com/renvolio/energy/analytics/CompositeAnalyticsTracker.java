/*
 * Sends analytics calls to two trackers: a remote TrackerAnalytics and a local FirebaseTracker
 * built from the Android Context. Page logs, labelled page views and events reach both, local
 * first, while user properties and reset reach only the local one. trackPage and newEvent hand
 * this instance to the Events helpers instead.
 */
package com.renvolio.energy.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CompositeAnalyticsTracker implements Tracker {
    private final TrackerAnalytics remoteTracker;
    private final FirebaseTracker localTracker;

    /**
     * Last page forwarded; it starts null, so the first non-null page always passes the check
     * below.
     */
    private Tracker.PageName currentPage;

    public CompositeAnalyticsTracker(Context context) {
        remoteTracker = new TrackerAnalytics();
        localTracker = new FirebaseTracker(context);
    }

    @Override
    public void logPage(Tracker.EventType event, Map<String, String> params) {
        localTracker.logPage(event, params);
        remoteTracker.logPage(event, params);
    }

    @Override
    public void setUserProperty(String property, String value) {
        localTracker.setUserProperty(property, value);
    }

    @Override
    public void reset() {
        localTracker.reset();
    }

    @Override
    public void trackPage(Tracker.PageName pageName) {
        Events.trackPageView(this, pageName);
    }

    @Override
    public void trackPageWithLabel(Tracker.PageName pageName, Tracker.Label label) {
        // Only forward the page view when the page actually changes
        if (currentPage != pageName) {
            // Set before forwarding, so repeating the same page with a different label is dropped.
            currentPage = pageName;
            localTracker.trackPageWithLabel(pageName, label);
            remoteTracker.trackPageWithLabel(pageName, label);
        }
    }

    @Override
    public Tracker.EventBuilder newEvent(Tracker.EventType eventType) {
        return Events.createEvent(this, eventType);
    }

    @Override
    public void logEvent(Tracker.EventType event, Map<String, String> params) {
        // The local tracker gets its own HashMap copy, so its changes never reach the map the
        // remote tracker receives; null stays null.
        localTracker.logEvent(event, params == null ? null : new HashMap<>(params));
        remoteTracker.logEvent(event, params);
    }
}

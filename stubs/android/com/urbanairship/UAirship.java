/*
 * Stand-in for the Airship SDK (push, channel, named user, analytics, actions, message center and
 * in-app automation), which no registry serves. It keeps on the device what the app gives it and
 * talks to no server. Written from the app's calls; see README "Stand-ins".
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;
import com.urbanairship.push.PushManager;

public class UAirship {

    /** SharedPreferences file that holds the channel, named user and inbox. */
    public static final String PREFERENCES = "com.urbanairship.standin";

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;

    private final Application application;
    private final PushManager pushManager;
    private final AirshipChannel channel;
    private final NamedUser namedUser;
    private final Analytics analytics = new Analytics();
    private final ActionRegistry actionRegistry = new ActionRegistry();

    private UAirship(Application application) {
        this.application = application;
        pushManager = new PushManager(application);
        channel = new AirshipChannel(application);
        namedUser = new NamedUser(application);
    }

    /** Starts the SDK once per application and hands it to the callback. */
    public static void takeOff(Application application, OnReadyCallback callback) {
        if (sharedAirship == null || sharedAirship.application != application) {
            sharedAirship = new UAirship(application);
        }
        if (callback != null) {
            callback.onAirshipReady(sharedAirship);
        }
    }

    public static UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("UAirship.takeOff must be called first");
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        return shared().application;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }
}

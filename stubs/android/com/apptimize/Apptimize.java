/*
 * Stand-in for the Apptimize SDK, which no registry serves: it keeps the app key and the ids the app
 * gives it. The app reads no experiment, so there is nothing more to do. No network.
 */
package com.apptimize;

import android.content.Context;

public final class Apptimize {

    private static String appKey;
    private static String customerUserId;
    private static String pilotTargetingId;

    private Apptimize() {
    }

    public static void setup(Context context, String appKey) {
        Apptimize.appKey = appKey;
    }

    public static void setCustomerUserId(String customerUserId) {
        Apptimize.customerUserId = customerUserId;
    }

    public static void setPilotTargetingId(String pilotTargetingId) {
        Apptimize.pilotTargetingId = pilotTargetingId;
    }
}

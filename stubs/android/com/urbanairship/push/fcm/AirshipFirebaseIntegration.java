/*
 * Stand-in for Airship's FCM integration (see UAirship): the app's FirebaseMessagingService hands
 * Airship pushes and new tokens to it.
 */
package com.urbanairship.push.fcm;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import java.util.Map;

public class AirshipFirebaseIntegration {

    private AirshipFirebaseIntegration() {
    }

    public static void processMessage(Context context, RemoteMessage message) {
        Bundle pushBundle = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            pushBundle.putString(entry.getKey(), entry.getValue());
        }
        UAirship.shared().getPushManager().onPushReceived(new PushMessage(pushBundle));
    }

    public static void processNewToken(Context context) {
        UAirship.shared().getPushManager().refreshPushToken();
    }
}

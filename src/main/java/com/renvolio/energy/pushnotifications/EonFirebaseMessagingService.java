/*
 * Receives Firebase push messages and routes them. Messages whose data keys mark them as Airship
 * pushes go to the Airship integration, and all others are treated as chat notifications. For
 * those, the JSON in the data field "message" is parsed with Gson. Only when its map title signals
 * a new, non-system message does the notification title set a chat preference flag, and a local
 * "new_message" broadcast then carries the body to listeners. Refreshed tokens are forwarded to
 * Airship.
 */
package com.renvolio.energy.pushnotifications;

import android.content.Intent;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.chat.data.model.Map;
import com.renvolio.energy.chat.data.model.NotificationData;
import com.renvolio.energy.common.UserSession;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

import timber.log.Timber;

@Instrumented
public class EonFirebaseMessagingService extends FirebaseMessagingService {

    UserSession repository;
    ChatPreferences chatSession;

    private Gson gson;

    @Override
    public void onCreate() {
        ((EONApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate();
        // A single Gson is built per service instance and reused for every incoming message.
        gson = new GsonBuilder().create();
    }

    private boolean isUrbanAirshipPush(RemoteMessage remoteMessage) {

        if (remoteMessage != null) {

            Set<String> keys = remoteMessage.getData().keySet();
            for (String key : keys) {
                // Any data key containing this substring counts, so one matching key is enough. A
                // null message counts as not Airship.
                if (key.contains("com.urbanairship.push")) {
                    return true;
                }
            }

        }
        return false;
    }

    private boolean isGenesysMessage(RemoteMessage remoteMessage) {
        if (!"Message received from E.ON".equals(remoteMessage.getNotification().getTitle())) {
            return false;
        }
        return true;
    }

    private boolean isGenesysChatMessage(RemoteMessage remoteMessage) {
        if (!"Chat message received from E.ON".equals(remoteMessage.getNotification().getTitle())) {
            return false;
        }
        return true;
    }

    /**
     * These are case-sensitive substring tests on the map title. "new chat" passes and "new system
     * notice" fails, and a missing map or title also fails.
     */
    private boolean isNewMessage(NotificationData notificationData) {
        if (notificationData != null) {
            Map map = notificationData.getMap();
            if (map != null && map.getTitle() != null && map.getTitle().contains("new") && !map.getTitle().contains("system")) {
                return true;
            }

            return false;
        }
        return false;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Timber.d("Firebase message: %s", remoteMessage.getData());
        Timber.d("Firebase remoteMessage: %s", remoteMessage);


        if (isUrbanAirshipPush(remoteMessage)) {
            Timber.d("Firebase  Is UA");
            // Send it to the default implementation of FirebaseMessagingService.
            super.onMessageReceived(remoteMessage);
            // Route it to UA for default handling
            com.urbanairship.push.fcm.AirshipFirebaseIntegration.processMessage(getApplicationContext(), remoteMessage);

        } else {
            Timber.d("Firebase  Is Genesys");
            Timber.d("NorthwindChat PN: %s", remoteMessage.getData());


            // This is the broadcast action that listeners register for. The intent is only sent
            // when the message counts as new.
            Intent intent = new Intent("new_message");
            if (remoteMessage != null) {
                java.util.Map<String, String> data = remoteMessage.getData();
                if (data != null && data.containsKey("message")) {
                    String stringMessage = data.get("message");
                    if (stringMessage != null && !stringMessage.isEmpty()) {
                        NotificationData notificationData = gson.fromJson(stringMessage, NotificationData.class);
                        if (isNewMessage(notificationData)) {
                            // The notification title picks which flag is set and which type extra
                            // is added. If neither title matches, the broadcast still goes out,
                            // with no type extra and no flag set.
                            if (isGenesysMessage(remoteMessage)) {
                                chatSession.setNewMessages(true);
                                intent.putExtra("type", "message");
                            } else if (isGenesysChatMessage(remoteMessage)) {
                                chatSession.setNewChats(true);
                                intent.putExtra("type", "chat");
                            }

                            // isNewMessage has already checked that the map is non-null, so
                            // getMap().getBody() is reached only with a map present.
                            intent.putExtra("msg", notificationData.getMap().getBody());
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        // Passes the refreshed token on to the Airship integration.
        com.urbanairship.push.fcm.AirshipFirebaseIntegration.processNewToken(getApplicationContext());
    }

}

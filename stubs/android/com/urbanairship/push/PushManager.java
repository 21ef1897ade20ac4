/*
 * Stand-in for Airship's push manager (see UAirship). A push handed over by the app's
 * FirebaseMessagingService (through AirshipFirebaseIntegration) fills the message-center inbox,
 * schedules its in-app message and, while user notifications are enabled, is posted as a
 * notification. Opening that notification goes to the notification listener and, unless the
 * listener handles it, runs the push's actions from the actions registry.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.iam.InAppMessageManager;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Map;

public class PushManager {

    public static final String NOTIFICATION_CHANNEL_ID = "com.urbanairship.default";
    private static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.standin.NOTIFICATION_OPENED";
    private static final String EXTRA_PUSH = "push";
    private static final String KEY_USER_NOTIFICATIONS_ENABLED = "user_notifications_enabled";

    private final Context context;
    private final SharedPreferences preferences;
    private NotificationFactory notificationFactory;
    private NotificationListener notificationListener;
    private String pushToken;
    private int lastNotificationId;

    public PushManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(UAirship.PREFERENCES, Context.MODE_PRIVATE);
        BroadcastReceiver openReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNotificationOpened(new PushMessage(intent.getBundleExtra(EXTRA_PUSH)));
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_OPENED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(openReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(openReceiver, filter);
        }
    }

    public void setNotificationFactory(NotificationFactory notificationFactory) {
        this.notificationFactory = notificationFactory;
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_USER_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    /** The FCM registration token, or null while Firebase has none. */
    public String getPushToken() {
        if (pushToken == null) {
            refreshPushToken();
        }
        return pushToken;
    }

    public void refreshPushToken() {
        try {
            pushToken = FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException e) {
            // Firebase is not set up in this process, so there is no token.
        }
    }

    public void onPushReceived(PushMessage message) {
        String richPushId = message.getRichPushMessageId();
        if (richPushId != null) {
            MessageCenter.shared().getInbox().addMessage(richPushId, message.getTitle(), message.getAlert());
        }
        if (message.getInAppMessage() != null) {
            InAppMessageManager.shared().scheduleFromPush(message.getInAppMessage());
        }
        if (preferences.getBoolean(KEY_USER_NOTIFICATIONS_ENABLED, false) && !TextUtils.isEmpty(message.getAlert())) {
            postNotification(message);
        }
    }

    private void postNotification(PushMessage message) {
        int notificationId = ++lastNotificationId;
        Intent openIntent = new Intent(ACTION_NOTIFICATION_OPENED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH, message.getPushBundle());
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationFactory factory = notificationFactory != null ? notificationFactory
                : new NotificationFactory(context, com.urbanairship.AirshipConfigOptions.newBuilder().build());
        Notification notification = factory.createNotification(message, contentIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId, notification);
        if (notificationListener != null) {
            notificationListener.onNotificationPosted(new NotificationInfo(message));
        }
    }

    /**
     * When the listener does not handle an open, Airship also launches the app's launcher
     * activity; this stub opens nothing by itself and only runs the push's actions.
     */
    private void onNotificationOpened(PushMessage message) {
        if (notificationListener != null && notificationListener.onNotificationOpened(new NotificationInfo(message))) {
            return;
        }
        Bundle metadata = new Bundle();
        metadata.putParcelable("com.urbanairship.PUSH_MESSAGE", message);
        if (message.getRichPushMessageId() != null) {
            metadata.putString("com.urbanairship.RICH_PUSH_ID_METADATA", message.getRichPushMessageId());
        }
        for (Map.Entry<String, String> entry : message.getActions().entrySet()) {
            Action action = UAirship.shared().getActionRegistry().getAction(entry.getKey());
            if (action != null) {
                action.perform(new ActionArguments(new ActionValue(entry.getValue()), metadata));
            }
        }
    }
}

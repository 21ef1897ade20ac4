/*
 * Stand-in for Airship's notification factory (see UAirship): builds the notification of a push
 * with the icon and accent colour of the app's config options.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class NotificationFactory {

    private final Context context;
    private final AirshipConfigOptions configOptions;

    public NotificationFactory(Context context, AirshipConfigOptions configOptions) {
        this.context = context;
        this.configOptions = configOptions;
    }

    /**
     * Only the icon, accent colour, title and alert are used here, while Airship's factory also
     * applies other push fields such as style and sound.
     */
    public Notification createNotification(PushMessage message, PendingIntent contentIntent) {
        int icon = configOptions.notificationIcon != 0 ? configOptions.notificationIcon : context.getApplicationInfo().icon;
        CharSequence title = message.getTitle() != null ? message.getTitle()
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        return new NotificationCompat.Builder(context, PushManager.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setColor(configOptions.notificationAccentColor)
                .setContentTitle(title)
                .setContentText(message.getAlert())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
    }
}

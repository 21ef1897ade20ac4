/*
 * Stand-in for Airship's notification listener (see UAirship): told when a push notification is
 * posted and when it is opened; returning true from onNotificationOpened means the app handled it.
 */
package com.urbanairship.push;

public interface NotificationListener {

    void onNotificationPosted(NotificationInfo notificationInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo notificationActionButtonInfo);

    boolean onNotificationOpened(NotificationInfo notificationInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);

    boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo notificationActionButtonInfo);
}

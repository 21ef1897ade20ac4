/*
 * Stand-in for Airship's notification button info (see UAirship). The stand-in posts notifications
 * without action buttons, so it never makes one; the type is only part of NotificationListener.
 */
package com.urbanairship.push;

public final class NotificationActionButtonInfo {

    private NotificationActionButtonInfo() {
    }
}

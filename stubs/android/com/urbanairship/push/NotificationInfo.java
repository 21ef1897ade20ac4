/*
 * Stand-in for Airship's notification info (see UAirship): the push behind a posted notification.
 */
package com.urbanairship.push;

public class NotificationInfo {

    private final PushMessage message;

    public NotificationInfo(PushMessage message) {
        this.message = message;
    }

    public PushMessage getMessage() {
        return message;
    }
}

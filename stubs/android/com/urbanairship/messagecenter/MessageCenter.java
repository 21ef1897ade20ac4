/*
 * Stand-in for Airship's message center (see UAirship): holds the inbox of the current take-off.
 */
package com.urbanairship.messagecenter;

import com.urbanairship.UAirship;

public class MessageCenter {

    private static MessageCenter instance;

    private final UAirship airship;
    private final Inbox inbox;

    private MessageCenter(UAirship airship) {
        this.airship = airship;
        inbox = new Inbox(UAirship.getApplicationContext());
    }

    public static MessageCenter shared() {
        UAirship airship = UAirship.shared();
        if (instance == null || instance.airship != airship) {
            instance = new MessageCenter(airship);
        }
        return instance;
    }

    public Inbox getInbox() {
        return inbox;
    }
}

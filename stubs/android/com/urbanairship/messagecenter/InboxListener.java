/*
 * Stand-in for Airship's inbox listener (see UAirship): told whenever the inbox changes.
 */
package com.urbanairship.messagecenter;

public interface InboxListener {

    void onInboxUpdated();
}

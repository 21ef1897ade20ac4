/*
 * Stand-in for Airship's channel listener (see UAirship): told when the channel is created and when
 * its tags change.
 */
package com.urbanairship.channel;

public interface AirshipChannelListener {

    void onChannelCreated(String channelId);

    void onChannelUpdated(String channelId);
}

package com.renvolio.energy.pushnotifications

import com.urbanairship.channel.AirshipChannelListener
import m.a.a_2

/**
 * Logs channel creation and updates only; it keeps no state.
 */
class ChannelRegistrationListener :
    AirshipChannelListener {
    override fun onChannelCreated(channelId: String) {
        a_2.a("UALib Airship onChannelCreated channelId: %s", channelId)
    }
    override fun onChannelUpdated(channelId: String) {
        a_2.a("UALib Airship onChannelUpdated channelId: %s", channelId)
    }
}

package com.renvolio.energy.pushnotifications

import com.urbanairship.a0.b_2
import m.a.a_2

/**
 * Logs channel creation and updates only; it keeps no state.
 */
class ChannelRegistrationListener :
    b_2 {
    override fun a(channelId: String) {
        a_2.a("UALib Airship onChannelCreated channelId: %s", channelId)
    }
    override fun b(channelId: String) {
        a_2.a("UALib Airship onChannelUpdated channelId: %s", channelId)
    }
}

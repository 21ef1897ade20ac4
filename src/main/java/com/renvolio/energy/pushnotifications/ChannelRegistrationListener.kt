package com.renvolio.energy.pushnotifications

import com.urbanairship.a0.b_2
import timber.log.Timber

/**
 * Logs channel creation and updates only; it keeps no state.
 */
class ChannelRegistrationListener :
    b_2 {
    override fun a(channelId: String) {
        Timber.d("UALib Airship onChannelCreated channelId: %s", channelId)
    }
    override fun b(channelId: String) {
        Timber.d("UALib Airship onChannelUpdated channelId: %s", channelId)
    }
}

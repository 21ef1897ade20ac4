/*
 * Logs the Airship channel id at debug level whenever the SDK reports that a channel was created
 * or updated, and changes no state.
 */
package com.renvolio.energy.pushnotifications

import com.urbanairship.channel.AirshipChannelListener
import timber.log.Timber

class ChannelRegistrationListener :
    AirshipChannelListener {
    override fun onChannelCreated(channelId: String) {
        Timber.d("UALib Airship onChannelCreated channelId: %s", channelId)
    }
    override fun onChannelUpdated(channelId: String) {
        Timber.d("UALib Airship onChannelUpdated channelId: %s", channelId)
    }
}

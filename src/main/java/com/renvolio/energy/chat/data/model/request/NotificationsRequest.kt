/*
 * Builds the map that asks for chat notifications on an existing session identified by secureKey.
 * It repeats the push-notification fields that ChannelRequest sends.
 */
package com.renvolio.energy.chat.data.model.request

import com.renvolio.energy.chat.data.model.ChatData

data class NotificationsRequest(
    val data: ChatData,
    val deviceId: String? = "",
    val secureKey: String,
    val async: Boolean,
    val index: Int? = null
) :
    BaseRequest() {
    /**
     * The outer map's values are non-null, but the nested userData may still hold a null deviceId.
     */
    fun build(): HashMap<String, Any> {
        val userData = HashMap<String, Any?>().apply {
            put("push_notification_deviceid", deviceId)
            put("push_notification_type", "fcm")
            put("push_notification_language", "en_us")
            put(
                "push_notification_provider",
                if (async) "eonachat".also {
                    put("GCTI_Chat_AsyncMode", async.toString())
                } else "eonchat"
            )
        }
        return HashMap<String, Any>().apply {
            put("operation", "requestNotifications")
            put("secureKey", secureKey)
            // transcriptPosition is added only when index is set; otherwise the key is left out
            // entirely.
            index?.run { put("transcriptPosition", this) }
            put("userData", userData)
        }
    }
}

/*
 * Builds the request map that opens a chat session. It combines the chat user's details from
 * ChatData with push-notification and device fields, which are nested under "userData".
 */
package com.renvolio.energy.chat.data.model.request

import com.jaredrummler.android.device.DeviceName

import com.renvolio.energy.chat.data.model.ChatData
import com.renvolio.energy.util.DateTimeFormats

data class ChannelRequest(
    val data: ChatData,
    var deviceId: String? = "",
    var async: Boolean
) :
    BaseRequest() {
    /**
     * Null values are allowed in both maps, so an unset deviceId or subject is sent as a null
     * entry rather than left out.
     */
    fun build(): HashMap<String, Any?> {
        val userData = HashMap<String, Any?>().apply {
            put("push_notification_deviceid", deviceId)
            put("push_notification_type", "fcm")
            put("push_notification_language", "en_us")
            put(
                "push_notification_provider",
                if (async) "eonachat".also {
                    // This runs inside the apply block, so the mode key lands in userData, and
                    // only when async is true, with the value "true".
                    put("GCTI_Chat_AsyncMode", async.toString())
                } else "eonchat"
            )
            put("mobileUserLoggedIn", true.toString())
            put("mobileAccountRef", data.accountNumber)
            put("mobileUsername", data.userName)
            put("mobileAccountName", data.accountName)
            put("mobileOS", DateTimeFormats.getOsVersion())
            put("mobileDeviceMake", "Android")
            put("mobileDeviceModel", DeviceName.getDeviceName())
        }

        return HashMap<String, Any?>().apply {
            put("operation", "requestChat")
            put("firstName", data.firstName)
            put("lastName", data.lastName)
            put("emailAddress", data.email)
            put("nickname", data.nickName)
            put("subject", data.subject?.key)
            // The device map is nested as a single value instead of being merged with the
            // top-level fields.
            put("userData", userData)
        }
    }
}

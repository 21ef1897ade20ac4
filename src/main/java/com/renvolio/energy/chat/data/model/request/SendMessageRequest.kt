/*
 * Builds the map that sends one chat message text within the session given by secureKey.
 */
package com.renvolio.energy.chat.data.model.request

data class SendMessageRequest(val secureKey: String, val message: String) : BaseRequest() {
    fun build(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("operation", "sendMessage")
        put("message", message)
        put("secureKey", secureKey)
    }
}

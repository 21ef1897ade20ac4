/*
 * Builds the map that ends the chat session identified by secureKey.
 */
package com.renvolio.energy.chat.data.model.request

data class DisconnectRequest(val secureKey: String) : BaseRequest() {
    fun build(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("operation", "disconnect")
        put("secureKey", secureKey)
    }
}

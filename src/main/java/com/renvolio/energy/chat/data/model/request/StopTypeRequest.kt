/*
 * Builds the parameter map for a "stopTyping" operation, carrying the given secureKey under
 * "secureKey".
 */
package com.renvolio.energy.chat.data.model.request

import java.util.HashMap

data class StopTypeRequest(val secureKey: String) : BaseRequest() {
    fun build(): HashMap<String, Any> {
        val hashMap = hashMapOf<String, Any>()
        hashMap["operation"] = "stopTyping"
        hashMap["secureKey"] = secureKey
        return hashMap
    }
}

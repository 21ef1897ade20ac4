/*
 * Gson model pairing a message typed as Any, which takes whatever JSON shape arrives, with the
 * title and body Map.
 */
package com.renvolio.energy.chat.data.model

import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("message")
    val message: Any,
    @SerializedName("map")
    val map: Map
)

/*
 * Top-level response that wraps the Data payload together with its channel string.
 */
package com.renvolio.energy.chat.data.model.message

import com.google.gson.annotations.SerializedName

data class MessageResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("channel")
    val channel: String
)

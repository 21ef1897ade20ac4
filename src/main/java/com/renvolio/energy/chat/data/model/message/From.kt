/*
 * Identifies a message sender by participant id, nickname and type string, parsed from JSON by
 * Gson.
 */
package com.renvolio.energy.chat.data.model.message

import com.google.gson.annotations.SerializedName

data class From(
    @SerializedName("participantId")
    val participantId: Int,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("type")
    val type: String
)

/*
 * One chat message with its utcTime, index, sender, text, type and attached UserData, which Gson
 * fills from the matching JSON keys.
 */
package com.renvolio.energy.chat.data.model.message

import com.google.gson.annotations.SerializedName

data class Messages(
    @SerializedName("utcTime")
    val utcTime: Long,
    @SerializedName("index")
    val index: Int,
    @SerializedName("from")
    val from: From,
    @SerializedName("text")
    val text: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("userData")
    val userData: UserData
)

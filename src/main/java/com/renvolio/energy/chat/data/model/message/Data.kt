/*
 * Holds the payload of a chat message response, which Gson fills from JSON using the key in each
 * SerializedName annotation. Only secureKey and errors are declared nullable.
 */
package com.renvolio.energy.chat.data.model.message

import com.google.gson.annotations.SerializedName

/**
 * messages carries the chat entries as Messages objects, and errors carries the problems reported
 * as Error objects.
 */
data class Data(

    @SerializedName("secureKey")
    val secureKey: String?,
    @SerializedName("chatId")
    val chatId: String,
    @SerializedName("idleTimerExpire")
    val idleTimerExpire: Int,
    @SerializedName("nextPosition")
    val nextPosition: Int,
    @SerializedName("messages")
    val messages: List<Messages>,
    @SerializedName("alias")
    val alias: Int,
    @SerializedName("chatEnded")
    val chatEnded: Boolean,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("monitored")
    val monitored: Boolean,
    @SerializedName("errors")
    val errors: List<Error>?
)

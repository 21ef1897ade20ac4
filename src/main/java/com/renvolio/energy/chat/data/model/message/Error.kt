/*
 * One reported problem, made of a code and its advice text, read by Gson.
 */
package com.renvolio.energy.chat.data.model.message

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("code")
    val code: String,
    @SerializedName("advice")
    val advice: String
)

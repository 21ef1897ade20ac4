/*
 * Gson model for a title and body; within this package the name Map means this class, not Kotlin's
 * Map.
 */
package com.renvolio.energy.chat.data.model

import com.google.gson.annotations.SerializedName

data class Map(
    @SerializedName("body")
    val body: String,
    @SerializedName("title")
    val title: String
)

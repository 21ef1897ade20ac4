/*
 * Gson model holding a key, an endpoint and an integer minimum and maximum threshold; every field
 * is nullable and defaults to null when its key is missing.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class EWT(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("endpoint")
    val endpoint: String? = null,
    @SerializedName("availabilityThresholdMin")
    val availabilityThresholdMin: Int? = null,
    @SerializedName("availabilityThresholdMax")
    val availabilityThresholdMax: Int? = null
)

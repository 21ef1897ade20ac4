/*
 * Groups per-day schedules into two lists read from the keys "Residential" and "Sme"; either list
 * may be null.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class OpeningHours (

    @SerializedName("Residential") val residential : List<OpeningDay>? = null,
    @SerializedName("Sme") val sme : List<OpeningDay>?= null
)

/*
 * One day's schedule read by Gson from the capitalised keys "Day", "Start" and "Finish"; the times
 * stay plain strings.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class OpeningDay (

	@SerializedName("Day") val day : String?= null,
    @SerializedName("Start") val start : String?= null,
    @SerializedName("Finish") val finish : String? = null
)

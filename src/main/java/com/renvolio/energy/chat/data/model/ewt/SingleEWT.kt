/*
 * Gson model that maps ten keys of one JSON object by name onto ten nullable properties. It holds
 * data only and has no logic.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key missing from the JSON leaves its property null.
 */
data class SingleEWT(

	@field:SerializedName("hit")
	val hit: Int? = null,

	@field:SerializedName("ewt")
	val ewt: Double? = null,

	@field:SerializedName("calls")
	val calls: Int? = null,

	@field:SerializedName("pos")
	val pos: Int? = null,

	@field:SerializedName("aqt")
	val aqt: Double? = null,

	@field:SerializedName("wpos")
	val wpos: Int? = null,

	@field:SerializedName("time")
	val time: Int? = null,

	@field:SerializedName("clc")
	val clc: String? = null,

	@field:SerializedName("wt")
	val wt: Int? = null,

	@field:SerializedName("wcalls")
	val wcalls: Int? = null
)

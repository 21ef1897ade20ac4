/*
 * Gson model that pairs a year with a list of Days. Either one stays null when its key is absent.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class SpecialClosingHours(

	@field:SerializedName("year")
	val year: Int? = null,

	@field:SerializedName("days")
	val days: List<Days>? = null
)

/*
 * Gson model for an object that holds a success flag and error fields next to a list of EWT
 * entries, two PickList lists, OpeningHours and SpecialClosingHours.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class Threshold(

	@field:SerializedName("ErrorCode")
	val errorCode: String? = null,

	@field:SerializedName("ErrorMessage")
	val errorMessage: String? = null,

	@field:SerializedName("Success")
	val success: Boolean? = null,

	@field:SerializedName("EWT")
	val eWT: List<EWT>? = null,

	@field:SerializedName("RESPicklistValues")
	val resPickListValues: List<PickList>? = null,

	@field:SerializedName("SMEPicklistValues")
	val smePickListValues: List<PickList>? = null,

	@field:SerializedName("OpeningHours")
	val openingHours: OpeningHours? = null,

	@field:SerializedName("SpecialClosingHours")
	val specialClosingHours: List<SpecialClosingHours>? = null
)

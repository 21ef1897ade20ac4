/*
 * Gson model of an accordion block: an optional theme string and a list of title/body entries,
 * each left null when missing from the JSON.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupportAccordion(
        @SerializedName("theme")
        val theme: String? = null,
        @SerializedName("content")
        val content: List<HelpAndSupportAccordionContent>? = null
)

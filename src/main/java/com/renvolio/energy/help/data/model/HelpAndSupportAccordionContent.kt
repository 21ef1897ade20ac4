/*
 * One accordion entry mapped by Gson, holding a title and body; either one stays null if its key
 * is absent.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupportAccordionContent(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("body")
        val body: String? = null
)

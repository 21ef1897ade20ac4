/*
 * Gson model for the screen title text, null when absent.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupportScreenTitle(
        @SerializedName("title")
        val title: String? = null
)

/*
 * Gson model of a call-to-action: a label and a URL, each null when absent.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupportCta(
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("url")
        val url: String? = null
)

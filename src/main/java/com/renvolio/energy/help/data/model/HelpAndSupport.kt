/*
 * Gson model for the root of the help-and-support content: a list of components that stays null
 * when the "components" key is absent.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupport(
        @SerializedName("components")
        val components: List<HelpAndSupportComponent>? = null
)

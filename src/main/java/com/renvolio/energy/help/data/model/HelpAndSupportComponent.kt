/*
 * Holds one section of the help screen, where each of three optional parts may be filled. The
 * is-flags only check for null, so more than one flag can be true.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupportComponent(
        @SerializedName("screen_title")
        val screenTitle: HelpAndSupportScreenTitle? = null,
        @SerializedName("h_component")
        val hComponent: HelpAndSupportHComponent? = null,
        @SerializedName("accordion")
        val accordion: HelpAndSupportAccordion? = null
) {
        val isScreenTitle: Boolean
                get() = screenTitle != null

        val isHComponent: Boolean
                get() = hComponent != null

        val isAccordion: Boolean
                get() = accordion != null
}

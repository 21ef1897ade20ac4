/*
 * Gson model of a content block with an image, text and an optional call-to-action. imagePadding
 * defaults to false when its key is absent. bodyAlignment stays a raw string and is not converted
 * to an enum here.
 */
package com.renvolio.energy.help.data.model

import com.google.gson.annotations.SerializedName

data class HelpAndSupportHComponent(
        @SerializedName("image_name")
        val imageName: String? = null,
        @SerializedName("image_padding")
        val imagePadding: Boolean? = false,
        @SerializedName("theme")
        val theme: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("body")
        val body: String? = null,
        @SerializedName("body_alignment")
        val bodyAlignment: String? = null,
        @SerializedName("cta")
        val cta: HelpAndSupportCta? = null
) {
        /**
         * The lowercase strings in alignmentValue are the values that bodyAlignment can be
         * compared against.
         */
        enum class Alignment(val alignmentValue: String) {
                LEFT("left"),
                MIDDLE("middle"),
                RIGHT("right")
        }

}

/*
 * Key and text pair used as the selectable subject in ChatData and FormData.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class PickList(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("text")
    val text: String? = null
)

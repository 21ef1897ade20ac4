/*
 * Gson model of a titled date kept as text; both fields stay null when their keys are absent.
 */
package com.renvolio.energy.chat.data.model.ewt

import com.google.gson.annotations.SerializedName

data class Days (

    @SerializedName("title")
    val title : String? = null,
    @SerializedName("date")
    val date : String? = null
)

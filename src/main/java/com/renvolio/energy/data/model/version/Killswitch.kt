package com.renvolio.energy.data.model.version

import com.google.gson.annotations.SerializedName

/**
 * This is the model for the killswitches responce
 *
 * @property block is a boolean for block the app
 * @property title The title of the dialog box
 * @property message  The message of the dialog box
 */
data class Killswitch(@SerializedName("block")
                      val block: Boolean? = false,
                      @SerializedName("title")
                      val title: String? = null,
                      @SerializedName("message")
                      val message: String? = null)

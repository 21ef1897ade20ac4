package com.renvolio.energy.data.model.version

import com.google.gson.annotations.SerializedName

/**
 * This is the response for calling get app killswitches
 *
 * @property android The android killswitch
 * @property ios  The ios kiillswitch
 */
data class Killswitches(@SerializedName("android")
                        val android: Killswitch? = null,
                        @SerializedName("ios")
                        val ios: Killswitch? = null)

package com.renvolio.energy.data.model.version

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This is the model for the current versions response
 *
 * @property androidVersion The android app version
 * @property iosVersion  The ios app version
 */
data class CurrentVersions(@SerializedName("Android")
                           val androidVersion: AppVersion? = null,
                           @SerializedName("IOS")
                           val iosVersion: AppVersion? = null): Serializable

package com.renvolio.energy.data.model.version

import com.google.gson.annotations.SerializedName

/**
 * This is the response for calling get app current versions
 *
 * @property currentVersions The current verzions model
 */
data class GetAppVersionsResponse(@SerializedName("Current")
                                  val currentVersions: CurrentVersions? = null,
                                  @SerializedName("killswitches")
                                  val killswitches: Killswitches? = null)

/*
 * Serializable Gson model for one login name with its activation flag kept as a string, its email
 * address and its FireAccounts list; only username is var, so callers can replace it.
 */
package com.renvolio.energy.data.model.authenticate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class Username : Serializable {

    @SerializedName("UserName")
    var username: String? = null

    @SerializedName("RequiresActivation")
    val requiresActivation: String? = null

    @SerializedName("EmailAddress")
    val emailAddress: String? = null

    @SerializedName("FireAccounts")
    val fireAccounts: List<FireAccount>? = null
}

/*
 * Serializable wrapper for the UserAccounts object, holding the Usernames list, which is null if
 * absent.
 */
package com.renvolio.energy.data.model.authenticate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class UserAccounts : Serializable {

    @SerializedName("Usernames")
    val usernames: List<Username>? = null
}

/*
 * Login request body for sign-in by email address; Gson writes the four non-nullable constructor
 * values under their given keys, and as private vals they are fixed once constructed.
 */
package com.renvolio.energy.data.model.authenticate;

import com.google.gson.annotations.SerializedName;

class AuthenticateByEmailAddressRequest(
        @SerializedName("emailAddress")
        private val emailAddress: String,

        @SerializedName("username")
        private val username: String,

        @SerializedName("password")
        private val password: String,

        @SerializedName("deviceId")
        private val deviceId: String) {

}

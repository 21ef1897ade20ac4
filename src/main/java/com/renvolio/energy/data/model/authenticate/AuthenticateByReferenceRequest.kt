/*
 * Login request body keyed by account reference; the three non-nullable constructor values are
 * fixed once constructed and have no getters, so only serialization reads them.
 */
package com.renvolio.energy.data.model.authenticate;

import com.google.gson.annotations.SerializedName;

class AuthenticateByReferenceRequest(
        @SerializedName("reference")
        private val reference: String,

        @SerializedName("password")
        private val password: String,

        @SerializedName("deviceId")
        private val deviceId: String) {}

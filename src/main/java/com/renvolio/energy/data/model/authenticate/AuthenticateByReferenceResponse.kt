/*
 * Login response read by Gson, adding a token, account-state flags and the user's accounts to the
 * fields of BaseResponse. It is open so the email login response can inherit it whole. Every
 * nullable field stays null when its key is absent.
 */
package com.renvolio.energy.data.model.authenticate;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

open class AuthenticateByReferenceResponse : BaseResponse() {

    @SerializedName("AuthenticationToken")
    val authenticationToken: String? = null

    @SerializedName("IsMigrated")
    var isMigrated: Boolean? = null

    @SerializedName("FirstTimeLogin")
    var isFirstTimeLogin: Boolean? = null

    @SerializedName("PasswordOk")
    var isPasswordOk: Boolean? = null

    @SerializedName("UserName")
    var username: String? = null

    /**
     * Non-nullable with a default of false, so a missing key reads as false rather than null.
     */
    @SerializedName("TooManyAccounts")
    val isTooManyAccounts: Boolean = false

    @SerializedName("UserAccounts")
    val userAccounts: UserAccounts? = null

    /**
     * These overrides expose the fields inherited from BaseResponse directly as Kotlin accessors.
     */
    override fun getErrorCode(): String = mErrorCode

    override fun getErrorMessage(): String = mErrorMessage

    override fun isSuccess(): Boolean = mSuccess
}

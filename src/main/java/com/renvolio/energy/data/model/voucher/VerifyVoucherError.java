/*
 * Holds a voucher verification error as Gson reads it: an int code and a message, with two public
 * string constants, used and refunded, defined alongside.
 */
package com.renvolio.energy.data.model.voucher;

import com.google.gson.annotations.SerializedName;

public class VerifyVoucherError {

    public final static String ERROR_USED = "used";
    public final static String ERROR_REFUNDED = "refunded";

    @SerializedName("ErrorCode")
    private int mErrorCode;

    @SerializedName("ErrorMessage")
    private String mErrorMessage;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}

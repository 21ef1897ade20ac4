/*
 * Shared outcome fields of the response models: a success flag, an error code and an error
 * message. getErrorCodeMapped turns the raw code into an ErrorCode constant and falls back to
 * OTHER for unknown codes.
 */
package com.renvolio.energy.data.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base model for response
 */
public class BaseResponse implements Serializable {

    /**
     * A primitive, so it stays false when the Success key is missing.
     */
    @SerializedName("Success")
    protected boolean mSuccess;
    @SerializedName("ErrorCode")
    protected String mErrorCode;
    @SerializedName("ErrorMessage")
    protected String mErrorMessage;

    public String getErrorCode() {
        return mErrorCode;
    }

    public ErrorCode getErrorCodeMapped() {
        return ErrorCode.mapErrorCode(mErrorCode);
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "mSuccess=" + mSuccess +
                ", mErrorCode='" + mErrorCode + '\'' +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }
}

/*
 * Checked exception that carries an ErrorCode and its own message. getMessage returns that message
 * instead of the one Throwable stores, and the three-argument constructor also records the
 * underlying cause.
 */
package com.renvolio.energy.data;

import com.renvolio.energy.data.model.common.ErrorCode;

public class ApiException extends Exception {

    private final ErrorCode mErrorCode;
    private final String mErrorMessage;

    public ApiException(ErrorCode errorCode, String errorMessage) {
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
        }

    public ErrorCode getErrorCode() {
        return this.mErrorCode;
    }

    @Override
    public String getMessage() {
        return this.mErrorMessage;
        }

    public ApiException(ErrorCode errorCode, String errorMessage, Throwable th) {
        super(th);
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
        }
    }

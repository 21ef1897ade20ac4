/*
 * Maps the error code strings sent by the service to enum constants. Each constant holds its wire
 * string, mapErrorCode does the lookup with OTHER as the fallback, and toString gives back the
 * wire string.
 */
package com.renvolio.energy.data.model.common;

public enum ErrorCode {
    SSL_ERROR("ssl_error"),
    CSS_USER_NOT_ACTIVATED("CssUserNotActivated"),
    TOO_MANY_ACCOUNTS("CssTooManyAccounts"),
    NO_BILLS("CssNoBills"),
    AUTHENTICATION_FAILURE("CssAuthenticationFailure"),
    OTHER("other"),
    CSS_RES_SMART_PAYG_ACCOUNT("CssResSmartPaygAccount"),
    CSS_AUTHENTICATION_FAILURE_EXCEPTION("CssAuthenticationFailureException"),
    CSS_ALREADY_SELF_SERVE("CssAlreadySelfserve"),
    CSS_ACCOUNT_NOT_LIVE("CssAccountNotLive"),
    CSS_ALREADY_DOMESTIC_SELF_SERVE("CssAlreadyDomesticSelfserve"),
    CSS_ALREADY_BUSINESS_SELF_SERVE("CssAlreadyBusinessSelfserve"),
    CSS_UNEXPECTED_EXCEPTION("CssUnexpectedException"),
    CSS_PARAMETER_EXCEPTION("CssParameterException"),
    TIME_OUT("TimeOutException"),
    CSS_USER_NAME_CANCELLED("CssUserNameCancelled"),
    CSS_NO_LIVE_ACCOUNTS("CssNoLiveAccounts"),
    NO_BILLING_ACCOUNT("NoBillingAccount"),
    CSS_ACCOUNT_LOCKED("CssAccountLocked");

    private final String mErrorCode;

    ErrorCode(String errorCodeNumber) {
        mErrorCode = errorCodeNumber;
    }

    public static ErrorCode mapErrorCode(String errorCode) {
        // OTHER is the default result when no constant matches.
        ErrorCode mappedCode = OTHER;
        for (ErrorCode errorCodeManaged : values()) {
            // Constants are scanned in declaration order, and the first one whose code equals the
            // argument, ignoring case, wins. For example, "cssnobills" gives NO_BILLS, "Unknown"
            // gives OTHER, and null gives OTHER because equalsIgnoreCase(null) is false.
            if (errorCodeManaged.mErrorCode.equalsIgnoreCase(errorCode)) {
                mappedCode = errorCodeManaged;
                break;
            }
        }
        return mappedCode;
    }

    @Override
    public String toString() {
        return mErrorCode;
    }
}

/*
 * Gson-mapped response holding one next-best-action code and a TCO flag, with string constants
 * that callers can compare the code against.
 */
package com.renvolio.energy.data.model.nextbestaction;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetNextBestActionResponse extends BaseResponse {
    /**
     * Candidate values for the NextBestAction code; nothing here checks the received string
     * against them, so any other value is returned as received.
     */
    public static final String CONSENTS = "CONSENTS";
    public static final String MOVE1 = "MOVE1";
    public static final String STAY1 = "STAY1";
    public static final String MOBOD = "MOBOD";
    public static final String RENW1 = "RENW1";
    public static final String RENW2 = "RENW2";
    public static final String RENW3 = "RENW3";
    public static final String RENW4 = "RENW4";
    public static final String XSELL2 = "XSELL2";
    public static final String SMART_OD = "SMART_OD";
    public static final String SMART = "SMART";
    public static final String TADO1 = "TADO1";
    public static final String NONE = "NONE";

    @SerializedName("NextBestAction")
    protected String mNextBestAction;
    /**
     * Boxed Boolean, so isTCOEnabled returns null when TCOAction is absent, and auto-unboxing that
     * null into a boolean would throw.
     */
    @SerializedName("TCOAction")
    protected Boolean mIsTCOEnabled;

    public String getNextBestAction() {
        return mNextBestAction;
    }

    public Boolean isTCOEnabled() {
        return mIsTCOEnabled;
    }
}

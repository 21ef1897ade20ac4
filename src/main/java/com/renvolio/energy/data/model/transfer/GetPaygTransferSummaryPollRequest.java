/*
 * Builds the authenticated request body for a repeated PAYG transfer summary poll. The token and
 * session id go to the base class, and Gson writes the four annotated fields under their camelCase
 * keys. It carries the same account and fuel base ids as the first summary request, plus a
 * timestamp. Callers construct it and then chain the setters, each of which returns this.
 */
package com.renvolio.energy.data.model.transfer;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds setters of payg transfer poll request params.
 */
public class GetPaygTransferSummaryPollRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Primitive ids default to zero, so a fuel whose id is never set is sent as 0 rather than left
     * out.
     */
    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    /**
     * Kept as a plain string with no parsing or format check here; if it is never set it stays
     * null.
     */
    @SerializedName("initialRequestDatetime")
    private String mInitialRequestDatetime;

    public GetPaygTransferSummaryPollRequest(String authToken, String sessionId) {
        super(authToken, sessionId);
    }

    public GetPaygTransferSummaryPollRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public GetPaygTransferSummaryPollRequest setElectricityBaseId(int electricityBaseId) {
        mElectricityBaseId = electricityBaseId;
        return this;
    }

    public GetPaygTransferSummaryPollRequest setGasBaseId(int gasBaseId) {
        mGasBaseId = gasBaseId;
        return this;
    }

    public GetPaygTransferSummaryPollRequest setInitialRequestDatetime(String initialRequestDatetime) {
        mInitialRequestDatetime = initialRequestDatetime;
        return this;
    }
}

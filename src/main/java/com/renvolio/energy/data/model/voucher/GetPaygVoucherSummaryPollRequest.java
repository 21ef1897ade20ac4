/*
 * Builds the authenticated body of a Payg voucher summary poll. The constructor passes the token
 * and user id to the base request, and chained setters fill in the account reference, the gas and
 * electricity base ids and the time of the initial request before the object is serialized by
 * Gson.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaygVoucherSummaryPollRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Base ids are primitive ints, so one never set is sent as 0.
     */
    @SerializedName("gasBaseId")
    private int mGasBaseId;

    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("initialRequestDatetime")
    private String mInitialRequestDatetime;

    public GetPaygVoucherSummaryPollRequest(String authToken, String userId) {
        super(authToken, userId);
    }

    /**
     * Each setter stores its value and returns this, so calls chain, for example
     * setAccountReference(ref).setGasBaseId(1).setElectricityBaseId(2).
     */
    public GetPaygVoucherSummaryPollRequest setAccountReference(String accountReference) {
        this.mAccountReference = accountReference;
        return this;
    }

    public GetPaygVoucherSummaryPollRequest setGasBaseId(int gasBaseId) {
        this.mGasBaseId = gasBaseId;
        return this;
    }

    public GetPaygVoucherSummaryPollRequest setElectricityBaseId(int electricityBaseId) {
        this.mElectricityBaseId = electricityBaseId;
        return this;
    }

    public GetPaygVoucherSummaryPollRequest setInitialRequestDatetime(String initialRequestDatetime) {
        this.mInitialRequestDatetime = initialRequestDatetime;
        return this;
    }
}

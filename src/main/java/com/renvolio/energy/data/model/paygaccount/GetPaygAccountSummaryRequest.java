/*
 * Request body for the PAYG account summary: credentials go to the base constructor, and the
 * account reference and electricity and gas base ids are set through setters that return this so
 * calls chain.
 */
package com.renvolio.energy.data.model.paygaccount;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaygAccountSummaryRequest extends BaseAuthenticatedRequest {


    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Base ids are primitive ints, so an id never set is sent as 0 under Gson defaults instead of
     * being omitted.
     */
    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    public GetPaygAccountSummaryRequest(String mUserName, String mAuthenticationKey) {
        super(mUserName, mAuthenticationKey);
    }

    public GetPaygAccountSummaryRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public GetPaygAccountSummaryRequest setElectricityBaseId(int electricityBaseId) {
        mElectricityBaseId = electricityBaseId;
        return this;
    }

    public GetPaygAccountSummaryRequest setGasBaseId(int gasBaseId) {
        mGasBaseId = gasBaseId;
        return this;
    }
}

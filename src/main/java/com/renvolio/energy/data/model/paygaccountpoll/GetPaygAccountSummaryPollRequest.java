/*
 * Builds the poll body for the PAYG account summary: credentials pass to the base constructor and
 * the remaining fields are filled by setters that each return this, so calls chain in any order.
 */
package com.renvolio.energy.data.model.paygaccountpoll;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Polling request for the PAYG account summary. Structurally similar to {@link
 * com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryRequest}, with the addition of {@code initialRequestDatetime}.
 */
public class GetPaygAccountSummaryPollRequest extends BaseAuthenticatedRequest {


    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Ids are primitive ints, so any id not set is sent as 0 under Gson defaults.
     */
    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    /**
     * The JSON key spells initialRequestDatetime with a lowercase t, unlike InitialRequestDateTime
     * in the summary response. If never set it stays null and Gson's default settings leave the
     * key out.
     */
    @SerializedName("initialRequestDatetime")
    private String mInitialRequestDatetime;

    public GetPaygAccountSummaryPollRequest(String mUserName, String mAuthenticationKey) {
        super(mUserName, mAuthenticationKey);
    }

    public GetPaygAccountSummaryPollRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public GetPaygAccountSummaryPollRequest setElectricityBaseId(int electricityBaseId) {
        mElectricityBaseId = electricityBaseId;
        return this;
    }

    public GetPaygAccountSummaryPollRequest setGasBaseId(int gasBaseId) {
        mGasBaseId = gasBaseId;
        return this;
    }

    public GetPaygAccountSummaryPollRequest setInitialRequestDatetime(String initialRequestDatetime) {
        mInitialRequestDatetime = initialRequestDatetime;
        return this;
    }
}

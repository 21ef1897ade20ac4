/*
 * Builds the authenticated body of the first PAYG transfer summary request. The token and session
 * id go to the base class, and Gson writes the account reference and the electricity and gas base
 * ids under camelCase keys. Each setter returns this, so calls can be chained after construction.
 */
package com.renvolio.energy.data.model.transfer;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds payg transfer summary param setters.
 */
public class GetPaygTransferSummaryRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * A fuel whose base id is never set is sent as 0, because primitive ints default to zero.
     */
    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    public GetPaygTransferSummaryRequest(String authToken, String sessionId) {
        super(authToken, sessionId);
    }

    public GetPaygTransferSummaryRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public GetPaygTransferSummaryRequest setElectricityBaseId(int electricityBaseId) {
        mElectricityBaseId = electricityBaseId;
        return this;
    }

    public GetPaygTransferSummaryRequest setGasBaseId(int gasBaseId) {
        mGasBaseId = gasBaseId;
        return this;
    }

}

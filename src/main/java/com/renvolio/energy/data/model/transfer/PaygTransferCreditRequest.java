/*
 * Builds the authenticated body for moving PAYG credit from one fuel's base id to another's. The
 * token and session go to the base class, and Gson writes the account reference, the amount and
 * the two base ids under camelCase keys. Setters return this so they can be chained.
 */
package com.renvolio.energy.data.model.transfer;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds setters of payg transfer credit params.
 */
public class PaygTransferCreditRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Sent exactly as given; no range or sign check is made here.
     */
    @SerializedName("amount")
    private double mAmount;

    @SerializedName("destinationBaseId")
    private int mDestinationBaseId;

    /**
     * An unset source or destination id is sent as 0.
     */
    @SerializedName("sourceBaseId")
    private int mSourceBaseId;

    public PaygTransferCreditRequest(String authToken, String sessionId) {
        super(authToken, sessionId);
    }

    public PaygTransferCreditRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public PaygTransferCreditRequest setAmount(double amount) {
        mAmount = amount;
        return this;
    }

    public PaygTransferCreditRequest setDestinationBaseId(int destinationBaseId) {
        mDestinationBaseId = destinationBaseId;
        return this;
    }

    public PaygTransferCreditRequest setSourceBaseId(int sourceBaseId) {
        mSourceBaseId = sourceBaseId;
        return this;
    }

}

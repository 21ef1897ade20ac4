/*
 * Builds the authenticated request body for fetching direct-debit details. The constructor passes
 * the credentials to the base request, and the account reference is then set by chaining.
 */
package com.renvolio.energy.data.model.directdebitdetails;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetDirectDebitDetailsRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    public GetDirectDebitDetailsRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    /**
     * Returns this so the call can follow the constructor directly; the value is serialized as
     * accountReference.
     */
    public GetDirectDebitDetailsRequest setAccountReference(String accountNumber) {
        mAccountReference = accountNumber;
        return this;
    }
}

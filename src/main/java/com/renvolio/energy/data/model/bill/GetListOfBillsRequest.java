/*
 * Bill list request that adds an account reference, serialized as accountReference, to the
 * credentials held by the base class.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Request model for getting list of bills
 */
public final class GetListOfBillsRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String accountReference;

    public GetListOfBillsRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    /**
     * Returns this so construction and setting can be chained. If never called, the reference
     * stays null.
     */
    public final GetListOfBillsRequest setAccountReference(String accountReference) {
        this.accountReference = accountReference;
        return this;
    }
}

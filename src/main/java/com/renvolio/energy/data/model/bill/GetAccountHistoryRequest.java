/*
 * Request body for account history. The base class supplies the username and auth token, and a
 * chained setter adds the account reference, serialized as accountReference.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Request model for getting account history
 */
public final class GetAccountHistoryRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String accountReference;

    public GetAccountHistoryRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    /**
     * Returns this so the request can be built in one chained expression. If it is never called,
     * the reference stays null.
     */
    public final GetAccountHistoryRequest setAccountReference(String accountReference) {
        this.accountReference = accountReference;
        return this;
    }
}

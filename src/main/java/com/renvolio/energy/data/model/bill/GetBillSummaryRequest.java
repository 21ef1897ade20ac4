/*
 * Bill summary request that adds the billing account id, serialized as billingAccountId, to the
 * base class's username and token.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Request model for obtaining bill summary
 */
public class GetBillSummaryRequest extends BaseAuthenticatedRequest {

    @SerializedName("billingAccountId")
    private String mAccountId;

    public GetBillSummaryRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    /**
     * Fluent setter returning this, so the request can be built in one chained call.
     */
    public GetBillSummaryRequest setAccountId(String accountId) {
        mAccountId = accountId;
        return this;
    }
}

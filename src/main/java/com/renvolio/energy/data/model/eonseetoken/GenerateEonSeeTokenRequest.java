/*
 * Builds the authenticated request that asks for a token. The credentials go to the base class,
 * and the account reference and premise id are then set by chained setters and serialized as
 * accountReference and premiseId.
 */
package com.renvolio.energy.data.model.eonseetoken;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GenerateEonSeeTokenRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    @SerializedName("premiseId")
    private String mPremiseId;

    public GenerateEonSeeTokenRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    public GenerateEonSeeTokenRequest setAccountReference(String accountNumber) {
        mAccountReference = accountNumber;
        return this;
    }

    /**
     * Returns this; Gson omits null fields by default, so an unset premise id is left out of the
     * JSON.
     */
    public GenerateEonSeeTokenRequest setPremiseId(String premiseId) {
        mPremiseId = premiseId;
        return this;
    }
}

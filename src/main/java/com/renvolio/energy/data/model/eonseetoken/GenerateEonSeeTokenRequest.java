package com.renvolio.energy.data.model.eonseetoken;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.u.c_2;

/**
 * Both setters return this for chaining. Fields that are never set stay null.
 */
public class GenerateEonSeeTokenRequest extends BaseAuthenticatedRequest {

    @c_2("accountReference")
    private String mAccountReference;

    @c_2("premiseId")
    private String mPremiseId;

    public GenerateEonSeeTokenRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    public GenerateEonSeeTokenRequest setAccountReference(String accountNumber) {
        mAccountReference = accountNumber;
        return this;
    }

    public GenerateEonSeeTokenRequest setPremiseId(String premiseId) {
        mPremiseId = premiseId;
        return this;
    }
}

package com.renvolio.energy.data.model.userdetails;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;

/**
 * This class is a model which holds user details params.
 */
public final class GetUserDetailsRequest extends BaseAuthenticatedRequest {

    /**
     * Has no fields beyond the token and session id passed to the base class.
     */
    public GetUserDetailsRequest(String authToken, String sessionId) {
        super(authToken, sessionId);
    }
}

/*
 * Adds no fields; the constructor just passes user and authKey to BaseAuthenticatedRequest.
 */
package com.renvolio.energy.data.model.nextbestaction;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;

public class GetNextBestActionRequest extends BaseAuthenticatedRequest {
    public GetNextBestActionRequest(String user, String authKey) {
        super(user, authKey);
    }
}

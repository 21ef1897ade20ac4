/*
 * Carries the username and authentication token that each request subclass sends, serialized as
 * username and authToken. Subclasses pass both values to this constructor and add their own
 * fields. The setters let the credentials be replaced on an existing request.
 */
package com.renvolio.energy.data.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * Base model for authenticated request
 */
public class BaseAuthenticatedRequest {

    @SerializedName("username")
    private String mUsername;
    @SerializedName("authToken")
    private String mAuthenticationToken;

    /**
     * Both values are stored as given, including null.
     */
    public BaseAuthenticatedRequest(String username, String authenticationToken) {
        mUsername = username;
        mAuthenticationToken = authenticationToken;
    }

    public String getAuthenticationToken() {
        return mAuthenticationToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAuthenticationToken(String authenticationToken) {
        mAuthenticationToken = authenticationToken;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}

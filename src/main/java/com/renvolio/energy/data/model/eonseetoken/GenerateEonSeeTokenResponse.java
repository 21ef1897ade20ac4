/*
 * Adds a single JwtToken string to the base response; the getter returns it unchanged, or null
 * when the key is absent.
 */
package com.renvolio.energy.data.model.eonseetoken;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GenerateEonSeeTokenResponse extends BaseResponse {

    @SerializedName("JwtToken")
    private String mJwtToken;

    public String getJwtToken() {
        return mJwtToken;
    }
}

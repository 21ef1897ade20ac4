/*
 * Reads the access token from the AccessToken key of the reply; the getter returns null when the
 * key is absent.
 */
package com.renvolio.energy.data.model.ssotoken;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetSsoTokenResponse extends BaseResponse {

	@SerializedName("AccessToken")
	private String mAccessToken;

	public String getAccessToken() {
		return mAccessToken;
	}

}

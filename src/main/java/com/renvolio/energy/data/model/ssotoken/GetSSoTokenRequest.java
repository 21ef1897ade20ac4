/*
 * Builds the authenticated request body that carries an account reference and an activity id. Both
 * are set through chained setters that return this instance, and Gson then serializes the object.
 */
package com.renvolio.energy.data.model.ssotoken;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetSSoTokenRequest extends BaseAuthenticatedRequest {

	@SerializedName("accountReference")
	private String mAccountReference;

	/**
	 * Null if setActivityId is never called.
	 */
	@SerializedName("activityId")
	private String mActivityId;

	public GetSSoTokenRequest(String securityToken, String requestId) {
		super(securityToken, requestId);
	}

	public GetSSoTokenRequest setAccountReference(String accountReference) {
		mAccountReference = accountReference;
		return this;
	}

	public GetSSoTokenRequest setActivityId(String activityId) {
		this.mActivityId = activityId;
		return this;
	}



}

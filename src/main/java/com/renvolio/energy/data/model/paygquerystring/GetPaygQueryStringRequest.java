/*
 * Builds the authenticated request for a pay-as-you-go query string. It sends the account
 * reference, email address and both fuel ids, set through chained setters, with the login flag
 * fixed.
 */
package com.renvolio.energy.data.model.paygquerystring;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaygQueryStringRequest extends BaseAuthenticatedRequest {

	@SerializedName("accountReference")
	private String mAccountReference;

	@SerializedName("emailAddress")
	private String mEmailAddress;

	/**
	 * An id that is never set is sent as 0.
	 */
	@SerializedName("electricityBaseId")
	private int mElectricityBaseId;

	@SerializedName("gasBaseId")
	private int mGasBaseId;

	/**
	 * The field is final with a constant initializer, so Gson writes true here, and with no setter
	 * callers cannot change it.
	 */
	@SerializedName("isLoggedIn")
	private final boolean mIsLoggedIn = true;

	public GetPaygQueryStringRequest(String securityToken, String requestId) {
		super(securityToken, requestId);
	}

	public GetPaygQueryStringRequest setAccountReference(String accountReference) {
		mAccountReference = accountReference;
		return this;
	}

	public GetPaygQueryStringRequest setEmailAddress(String emailAddress) {
		mEmailAddress = emailAddress;
		return this;
	}

	public GetPaygQueryStringRequest setElectricityBaseId(int electricityBaseId) {
		mElectricityBaseId = electricityBaseId;
		return this;
	}

	public GetPaygQueryStringRequest setGasBaseId(int gasBaseId) {
		mGasBaseId = gasBaseId;
		return this;
	}
}

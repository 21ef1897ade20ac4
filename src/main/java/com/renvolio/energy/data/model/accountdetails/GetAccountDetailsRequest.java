/*
 * Request body for fetching account details: the constructor hands the token and device id to the
 * authenticated base class, and three setters add the lookup keys, which Gson writes under the
 * lower-camel-case names shown. Each setter returns this so they chain after construction, and any
 * key left unset stays null.
 */
package com.renvolio.energy.data.model.accountdetails;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetAccountDetailsRequest extends BaseAuthenticatedRequest
{

	@SerializedName("accountReference")
	private String mAccountReference;

	@SerializedName("iceCustomerId")
	private String mIceCustomerId;

	@SerializedName("premiseId")
	private String mPremiseId;

	public GetAccountDetailsRequest(String authenticationToken, String deviceId)
	{
		super(authenticationToken, deviceId);
	}

	public GetAccountDetailsRequest setAccountReference(String accountReference)
	{
		mAccountReference = accountReference;
		return this;
	}

	public GetAccountDetailsRequest setIceCustomerId(String iceCustomerId)
	{
		mIceCustomerId = iceCustomerId;
		return this;
	}

	public GetAccountDetailsRequest setPremiseId(String premiseId)
	{
		mPremiseId = premiseId;
		return this;
	}

}

/*
 * Builds the authenticated request body for a debt account summary. The constructor passes the
 * token and request id to the base class, then chained setters fill the account reference and the
 * electricity and gas ids before Gson serializes it.
 */
package com.renvolio.energy.data.model.paygdebtaccount;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaygDebtAccountSummaryRequest extends BaseAuthenticatedRequest {

	@SerializedName("accountReference")
	private String mAccountReference;


	/**
	 * Stays 0 if its setter is never called, and Gson still writes that 0 because the field is a
	 * primitive.
	 */
	@SerializedName("electricityBaseId")
	private int mElectricityBaseId;

	@SerializedName("gasBaseId")
	private int mGasBaseId;

	public GetPaygDebtAccountSummaryRequest(String securityToken, String requestId) {
		super(securityToken, requestId);
	}

	public GetPaygDebtAccountSummaryRequest setAccountReference(String accountReference) {
		mAccountReference = accountReference;
		return this;
	}


	public GetPaygDebtAccountSummaryRequest setElectricityBaseId(int electricityBaseId) {
		mElectricityBaseId = electricityBaseId;
		return this;
	}

	public GetPaygDebtAccountSummaryRequest setGasBaseId(int gasBaseId) {
		mGasBaseId = gasBaseId;
		return this;
	}

}

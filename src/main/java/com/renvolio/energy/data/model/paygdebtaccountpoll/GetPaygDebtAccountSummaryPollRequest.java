/*
 * Builds the authenticated body of a poll for the debt account summary. It carries the same
 * account reference and fuel ids as the summary request, plus the initial request time, all set
 * through chained setters before Gson writes it.
 */
package com.renvolio.energy.data.model.paygdebtaccountpoll;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaygDebtAccountSummaryPollRequest extends BaseAuthenticatedRequest {

	@SerializedName("accountReference")
	private String mAccountReference;


	@SerializedName("electricityBaseId")
	private int mElectricityBaseId;

	@SerializedName("gasBaseId")
	private int mGasBaseId;

	/**
	 * The key spells Datetime with a lower-case t, unlike the InitialRequestDateTime key read from
	 * the summary reply; changing either annotation changes the JSON key the server sees.
	 */
	@SerializedName("initialRequestDatetime")
	private String mInitialRequestDatetime;

	public GetPaygDebtAccountSummaryPollRequest(String securityToken, String requestId) {
		super(securityToken, requestId);
	}

	public GetPaygDebtAccountSummaryPollRequest setAccountReference(String accountReference) {
		mAccountReference = accountReference;
		return this;
	}


	public GetPaygDebtAccountSummaryPollRequest setElectricityBaseId(int electricityBaseId) {
		mElectricityBaseId = electricityBaseId;
		return this;
	}

	public GetPaygDebtAccountSummaryPollRequest setGasBaseId(int gasBaseId) {
		mGasBaseId = gasBaseId;
		return this;
	}

	public GetPaygDebtAccountSummaryPollRequest setInitialRequestDatetime(String initialRequestDatetime) {
		mInitialRequestDatetime = initialRequestDatetime;
		return this;
	}

}

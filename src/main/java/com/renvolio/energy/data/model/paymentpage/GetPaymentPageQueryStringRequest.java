/*
 * Builds the authenticated request for a payment page query string. It carries the account
 * reference, email and payment amount, set by chained setters, with the login flag fixed to true.
 */
package com.renvolio.energy.data.model.paymentpage;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaymentPageQueryStringRequest extends BaseAuthenticatedRequest {
	@SerializedName("accountReference")
	private String mAccountReference;

	@SerializedName("emailAddress")
	private String mEmailAddress;

	/**
	 * The amount is sent as the text it was given, and its key starts upper-case, unlike the other
	 * keys in this request.
	 */
	@SerializedName("PaymentAmount")
	private String mPaymentAmount;

	@SerializedName("isLoggedIn")
	private final boolean mIsLoggedIn = true;

	public GetPaymentPageQueryStringRequest(String securityToken, String requestId) {
		super(securityToken, requestId);
	}

	public GetPaymentPageQueryStringRequest setAccountReference(String accountReference) {
		this.mAccountReference = accountReference;
		return this;
	}

	public GetPaymentPageQueryStringRequest setEmailAddress(String emailAddress) {
		this.mEmailAddress = emailAddress;
		return this;
	}

	public GetPaymentPageQueryStringRequest setPaymentAmount(String paymentAmount) {
		this.mPaymentAmount = paymentAmount;
		return this;
	}
}

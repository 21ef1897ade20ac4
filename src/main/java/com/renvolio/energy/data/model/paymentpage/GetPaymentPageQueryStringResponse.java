/*
 * Reads the payment page query string from the Querystring key; the getter returns null if the key
 * is absent.
 */
package com.renvolio.energy.data.model.paymentpage;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetPaymentPageQueryStringResponse extends BaseResponse {

	@SerializedName("Querystring")
	private String queryString;

	public String getQueryString() {
		return queryString;
	}
}

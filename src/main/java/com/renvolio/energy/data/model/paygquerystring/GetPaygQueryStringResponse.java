/*
 * Reads the query string from the reply under the key Querystring; the getter returns null when
 * the reply lacks it.
 */
package com.renvolio.energy.data.model.paygquerystring;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetPaygQueryStringResponse extends BaseResponse {

	@SerializedName("Querystring")
	private String mQueryString;

	public String getQueryString() {
		return mQueryString;
	}
}

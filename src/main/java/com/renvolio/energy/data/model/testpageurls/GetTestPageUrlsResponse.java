/*
 * Wraps the WebUrls object found under the reply's WebUrls key; a setter also lets code replace it
 * after parsing.
 */
package com.renvolio.energy.data.model.testpageurls;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class GetTestPageUrlsResponse extends BaseResponse {
	@SerializedName(value = "WebUrls")
	private WebUrls webUrls;

	public final WebUrls getWebUrls() {
		return this.webUrls;
	}

	public final void setWebUrls(WebUrls webUrls) {
		this.webUrls = webUrls;
	}
}

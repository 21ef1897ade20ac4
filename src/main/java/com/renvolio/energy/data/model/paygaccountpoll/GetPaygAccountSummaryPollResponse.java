/*
 * Poll response reuses every field and getter of GetPaygAccountSummaryResponse, adding none.
 */
package com.renvolio.energy.data.model.paygaccountpoll;

import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse;

public class GetPaygAccountSummaryPollResponse extends GetPaygAccountSummaryResponse {



}

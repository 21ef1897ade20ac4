/*
 * Reads a poll reply with exactly the fields and getters of the summary response.
 */
package com.renvolio.energy.data.model.paygdebtaccountpoll;

import com.renvolio.energy.data.model.paygdebtaccount.GetPaygDebtAccountSummaryResponse;

public class GetPaygDebtAccountSummaryPollResponse extends GetPaygDebtAccountSummaryResponse {
}

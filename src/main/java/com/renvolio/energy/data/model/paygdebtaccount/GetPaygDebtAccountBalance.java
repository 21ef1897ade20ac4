/*
 * Holds one fuel's debt account balance as read by Gson, adding two text fields to those inherited
 * from PaygAccountBalance.
 */
package com.renvolio.energy.data.model.paygdebtaccount;

import com.renvolio.energy.data.model.paygaccount.PaygAccountBalance;
import com.google.gson.annotations.SerializedName;

public class GetPaygDebtAccountBalance extends PaygAccountBalance {

	@SerializedName("FinalPaymentDate")
	private String mFinalPaymentDate;

	/**
	 * Kept as the text the server sent; nothing here parses it as a number.
	 */
	@SerializedName("WeeklyPayments")
	private String mWeeklyPayments;

	public String getFinalPaymentDate() {
		return mFinalPaymentDate;
	}

	public String getWeeklyPayments() {
		return mWeeklyPayments;
	}
}

/*
 * Response wrapper that adds an AccountDetails object to the fields of BaseResponse; Gson fills it
 * from the AccountDetails key, and it stays null when that key is absent.
 */
package com.renvolio.energy.data.model.accountdetails;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetAccountDetailsResponse extends BaseResponse
{

	@SerializedName("AccountDetails")
	private AccountDetails mAccountDetails;

	/**
	 * @return The mAccountDetails
	 */
	public AccountDetails getDetails()
	{
		return mAccountDetails;
	}

	/**
	 * @param accountDetails
	 *            The mAccountDetails
	 */
	public void setDetails(AccountDetails accountDetails)
	{
		mAccountDetails = accountDetails;
	}

}

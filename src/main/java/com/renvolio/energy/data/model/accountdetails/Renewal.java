/*
 * Gson model for one item in the Renewals list, pairing an account reference with its renewal
 * date, both kept as unparsed strings and readable only.
 */
package com.renvolio.energy.data.model.accountdetails;

import com.google.gson.annotations.SerializedName;

public class Renewal
{

	@SerializedName("AccountReference")
	private String mAccountReference;

	@SerializedName("RenewalDate")
	private String mRenewalDate;

	/**
	 * @return The mAccountReference
	 */
	public String getAccountReference()
	{
		return mAccountReference;
	}

	/**
	 * @return The mRenewalDate
	 */
	public String getRenewalDate()
	{
		return mRenewalDate;
	}

}

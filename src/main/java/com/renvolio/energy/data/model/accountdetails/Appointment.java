/*
 * Gson model for one entry of the account's Appointments list, holding a job type and start and
 * end times as unparsed strings; it has getters only, so values come solely from deserialization.
 */
package com.renvolio.energy.data.model.accountdetails;

import com.google.gson.annotations.SerializedName;

public class Appointment
{

	@SerializedName("EndDateTime")
	private String mEndDateTime;

	@SerializedName("JobType")
	private String mJobType;

	@SerializedName("StartDateTime")
	private String mStartDateTime;

	/**
	 * @return The mEndDateTime
	 */
	public String getEndDateTime()
	{
		return mEndDateTime;
	}

	/**
	 * @return The mJobType
	 */
	public String getJobType()
	{
		return mJobType;
	}

	/**
	 * @return The mStartDateTime
	 */
	public String getStartDateTime()
	{
		return mStartDateTime;
	}

}

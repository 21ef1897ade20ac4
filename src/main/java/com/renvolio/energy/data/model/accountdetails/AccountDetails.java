/*
 * Holds the account details section of a response as read by Gson, which fills each private field
 * from the JSON key named in its @SerializedName and leaves absent keys at their defaults. Callers
 * read it through getters, and only the customer name and payment method id can be replaced
 * afterwards. The two groups of int constants sit in separate ranges, 20 to 30 and 1 to 4, so a
 * payment code never equals a billing-frequency code.
 */
package com.renvolio.energy.data.model.accountdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountDetails
{
	// Payment types
	public static final int PAYMENT_ON_DEMAND = 20;
	public static final int PAYMENT_ON_DEMAND_UNMONITORED_CARD = 21;
	public static final int PAYMENT_FIXED_DIRECT_DEBIT = 22;
	public static final int PAYMENT_CREDIT_CARD = 23;
	public static final int PAYMENT_VARIABLE_DIRECT_DEBIT = 24;
	public static final int PAYMENT_REGULAR_CASH = 25;
	public static final int PAYMENT_STANDING_ORDER = 26;
	public static final int PAYMENT_PRE_PAYMENT = 27;
	public static final int PAYMENT_PAY_PLUS = 28;
	public static final int PAYMENT_PREPAYMENT_METER_DRIVEN_BILLING = 29;
	public static final int PAYMENT_SMART_PAY_AS_YOU_GO = 30;

	// Billing frequencies
	public static final int BILLING_FREQ_MONTHLY = 1;
	public static final int BILLING_FREQ_QUARTERLY = 2;
	public static final int BILLING_FREQ_SIX_MONTHLY = 3;
	public static final int BILLING_FREQ_ANNUALLY = 4;

	@SerializedName("AccountBalance")
	private String mAccountBalance;

	@SerializedName("Appointments")
	private List<Appointment> mAppointments;

	/**
	 * A primitive int, so a missing BillingFrequency key leaves 0, which matches none of the
	 * BILLING_FREQ_ constants.
	 */
	@SerializedName("BillingFrequency")
	private int mBillingFrequency;

	/**
	 * Boxed but initialised to 0, so a missing key gives 0 rather than null; 0 lies outside the
	 * PAYMENT_ range of 20 to 30.
	 */
	@SerializedName("PaymentMethodId")
	private Integer mPaymentMethodId = 0;

	@SerializedName("Renewals")
	private List<Renewal> mRenewals;

	@SerializedName("CustomerName")
	private CustomerName mCustomerName;

	/**
	 * Boxed Boolean that is null when the key is absent, so it must be checked before unboxing.
	 */
	@SerializedName("HasSmartMeter")
	private Boolean mHasSmartMeter;

	/**
	 * Dates are kept as the raw JSON strings; this class does no parsing, so any format handling
	 * falls to the caller.
	 */
	@SerializedName("NextMeterReadDate")
	private String mNextMeterReadDate;

	@SerializedName("LastBillDate")
	private String mLastBillDate;

	@SerializedName("NextBillDate")
	private String mNextBillDate;

	/**
	 * @return The mAccountBalance
	 */
	public String getAccountBalance()
	{
		return mAccountBalance;
	}

	/**
	 * @return The mAppointments
	 */
	public List<Appointment> getAppointments()
	{
		return mAppointments;
	}

	/**
	 * @return The mBillingFrequency
	 */
	public Integer getBillingFrequency()
	{
		// Autoboxes the primitive field, so this never returns null even though the return type is
		// Integer; an absent key yields 0.
		return mBillingFrequency;
	}

	/**
	 * @return The mCustomerName
	 */
	public CustomerName getCustomerName()
	{
		return mCustomerName;
	}

	/**
	 * @param customerName
	 *            The mCustomerName
	 */
	public void setCustomerName(CustomerName customerName)
	{
		mCustomerName = customerName;
	}

	/**
	 * @return The mHasSmartMeter
	 */
	public Boolean getHasSmartMeter()
	{
		return mHasSmartMeter;
	}

	/**
	 * @return The mLastBillDate
	 */
	public String getLastBillDate()
	{
		return mLastBillDate;
	}

	/**
	 * @return The mNextBillDate
	 */
	public String getNextBillDate()
	{
		return mNextBillDate;
	}

	/**
	 * @return The mNextMeterReadDate
	 */
	public String getNextMeterReadDate()
	{
		return mNextMeterReadDate;
	}

	/**
	 * @return The mPaymentMethodId
	 */
	public Integer getPaymentMethodId()
	{
		return mPaymentMethodId;
	}

	/**
	 * @param paymentMethodId
	 *            The mPaymentMethodId
	 */
	public void setPaymentMethodId(Integer paymentMethodId)
	{
		// Accepts null, which replaces the default of 0 and makes later unboxing of
		// getPaymentMethodId throw.
		mPaymentMethodId = paymentMethodId;
	}

	/**
	 * @return The mRenewals
	 */
	public List<Renewal> getRenewals()
	{
		return mRenewals;
	}

}

/*
 * Gson-mapped balance for one fuel, nested in the account summary response and carrying its own
 * MeterMessage and refresh flag.
 */
package com.renvolio.energy.data.model.paygaccount;

import com.google.gson.annotations.SerializedName;

public class PaygAccountBalance {


    /**
     * Balance and CreditOrDebt arrive as strings and are returned unparsed.
     */
    @SerializedName("Balance")
    private String mBalance;

    /**
     * Boxed Integer, so a missing forecast stays null instead of 0.
     */
    @SerializedName("CreditConsumptionForecast")
    private Integer mCreditConsumptionForecast;

    @SerializedName("CreditOrDebt")
    private String mCreditOrDebt;

    @SerializedName("MeterMessage")
    private MeterMessage mMeterMessage;

    @SerializedName("RefreshInProgress")
    private boolean mRefreshInProgress;

    public String getBalance() {
        return mBalance;
    }

    public Integer getCreditConsumptionForecast() {
        return mCreditConsumptionForecast;
    }

    public String getCreditOrDebt() {
        return mCreditOrDebt;
    }

    public MeterMessage getMeterMessage() {
        return mMeterMessage;
    }

    public boolean isRefreshInProgress() {
        return mRefreshInProgress;
    }
}

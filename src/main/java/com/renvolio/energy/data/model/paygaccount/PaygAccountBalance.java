package com.renvolio.energy.data.model.paygaccount;

import com.google.gson.u.c_2;

public class PaygAccountBalance {


    /**
     * The balance is held as text, not a number, so parse it before any arithmetic.
     */
    @c_2("Balance")
    private String mBalance;

    /**
     * This is boxed, so it is null when not set, and unboxing null throws NullPointerException.
     */
    @c_2("CreditConsumptionForecast")
    private Integer mCreditConsumptionForecast;

    @c_2("CreditOrDebt")
    private String mCreditOrDebt;

    @c_2("MeterMessage")
    private MeterMessage mMeterMessage;

    @c_2("RefreshInProgress")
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

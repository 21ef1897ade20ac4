/*
 * Holds one fuel's balance inside a voucher reply, as Gson reads it: a text balance beside a
 * numeric amount, a credit-or-debt marker, a refresh-in-progress flag and an optional meter
 * message.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.paygaccount.MeterMessage;
import com.google.gson.annotations.SerializedName;

public class PaygFuelBalance {

    @SerializedName("Balance")
    private String mBalance;

    /**
     * A primitive double, so an absent BalanceAmount reads as 0.0 rather than null.
     */
    @SerializedName("BalanceAmount")
    private double mBalanceAmount;

    @SerializedName("CreditOrDebt")
    private String mCreditOrDebt;

    @SerializedName("RefreshInProgress")
    private boolean mRefreshInProgress;

    @SerializedName("MeterMessage")
    private MeterMessage mMeterMessage;

    public String getBalance() {
        return mBalance;
    }

    public double getBalanceAmount() {
        return mBalanceAmount;
    }

    public String getCreditOrDebt() {
        return mCreditOrDebt;
    }

    public boolean isRefreshInProgress() {
        return mRefreshInProgress;
    }

    public MeterMessage getMeterMessage() {
        return mMeterMessage;
    }
}

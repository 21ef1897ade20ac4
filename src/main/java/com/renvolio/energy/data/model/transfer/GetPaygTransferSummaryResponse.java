/*
 * Holds the PAYG transfer summary that Gson parses from PascalCase JSON keys: the electricity and
 * gas balances, how fresh the balance is and its refresh settings, whether the meter is
 * disconnected, and the minimum amounts in pounds that apply to a transfer. The poll response type
 * extends this class without changes, so the first call and every poll read the same getters. No
 * setters exist, so fields are filled only by deserialization.
 */
package com.renvolio.energy.data.model.transfer;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which extends to base response and holds payg transfer getters.
 */
public class GetPaygTransferSummaryResponse extends BaseResponse {

    /**
     * A missing numeric or boolean key leaves 0 or false, so an absent flag reads the same as an
     * explicit false.
     */
    @SerializedName("BalanceLastUpdatedInMinutes")
    private int mBalanceLastUpdatedInMinutes;

    @SerializedName("BalanceRefreshIntervalSeconds")
    private int mBalanceRefreshIntervalSeconds;

    @SerializedName("BalanceRefreshRequired")
    private boolean mBalanceRefreshRequired;

    /**
     * Each balance is null when its key is absent from the JSON, and the getter returns it as is,
     * so callers must check before reading the amount.
     */
    @SerializedName("ElectricityBalance")
    private GetPaygTransferBalance mElectricityBalance;

    @SerializedName("GasBalance")
    private GetPaygTransferBalance mGasBalance;

    @SerializedName("InitialRequestDateTime")
    private String mInitialRequestDateTime;

    @SerializedName("IsMeterDisconnected")
    private boolean mIsMeterDisconnected;

    @SerializedName("MinBalanceAfterPounds")
    private double mMinBalanceAfterPounds;

    @SerializedName("MinBalanceBeforePounds")
    private double mMinBalanceBeforePounds;

    @SerializedName("MinTransferAmountPounds")
    private double mMinTransferAmountPounds;

    public int getBalanceLastUpdatedInMinutes() {
        return mBalanceLastUpdatedInMinutes;
    }

    public int getBalanceRefreshIntervalSeconds() {
        return mBalanceRefreshIntervalSeconds;
    }

    public boolean isBalanceRefreshRequired() {
        return mBalanceRefreshRequired;
    }

    public GetPaygTransferBalance getElectricityBalance() {
        return mElectricityBalance;
    }

    public GetPaygTransferBalance getGasBalance() {
        return mGasBalance;
    }

    public String getInitialRequestDateTime() {
        return mInitialRequestDateTime;
    }

    public boolean isMeterDisconnected() {
        return mIsMeterDisconnected;
    }

    public double getMinBalanceAfterPounds() {
        return mMinBalanceAfterPounds;
    }

    public double getMinBalanceBeforePounds() {
        return mMinBalanceBeforePounds;
    }

    public double getMinTransferAmountPounds() {
        return mMinTransferAmountPounds;
    }
}

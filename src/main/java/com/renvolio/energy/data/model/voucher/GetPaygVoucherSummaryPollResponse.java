/*
 * Carries the reply to a Payg voucher summary poll as Gson fills it from JSON. It holds the
 * refresh flag and interval, the echoed initial request time, a gas and an electricity balance,
 * two banner alerts and the minutes since the balance was last updated. It implements
 * VoucherResponse, so code that reads balances and refresh settings can take this reply or a
 * verify-voucher reply alike.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.renvolio.energy.data.model.paygaccount.BannerAlert;
import com.google.gson.annotations.SerializedName;

public class GetPaygVoucherSummaryPollResponse extends BaseResponse implements VoucherResponse {

    /**
     * Primitive flags and counts read as false or 0 when their JSON key is absent, while object
     * fields stay null.
     */
    @SerializedName("DisplayDisconnectedWarningMessage")
    private boolean mDisplayDisconnectedWarningMessage;

    @SerializedName("BalanceRefreshRequired")
    private boolean mBalanceRefreshRequired;

    @SerializedName("BalanceRefreshIntervalSeconds")
    private int mBalanceRefreshIntervalSeconds;

    @SerializedName("InitialRequestDateTime")
    private String mInitialRequestDateTime;

    /**
     * The banner alerts are package-private, unlike the other fields, and have no getter in
     * VoucherResponse.
     */
    @SerializedName("BannerAlertGas")
    BannerAlert mBannerAlertGas;

    @SerializedName("BannerAlertElectricity")
    BannerAlert mBannerAlertElectricity;

    @SerializedName("BalanceLastUpdatedInMinutes")
    private int mBalanceLastUpdatedInMinutes;

    @SerializedName("GasBalance")
    private PaygFuelBalance mGasBalance;

    @SerializedName("ElectricityBalance")
    private PaygFuelBalance mElectricityBalance;

    @Override
    public boolean isDisplayDisconnectedWarningMessage() {
        return mDisplayDisconnectedWarningMessage;
    }

    @Override
    public boolean isBalanceRefreshRequired() {
        return mBalanceRefreshRequired;
    }

    @Override
    public int getBalanceRefreshIntervalSeconds() {
        return mBalanceRefreshIntervalSeconds;
    }

    @Override
    public String getInitialRequestDateTime() {
        return mInitialRequestDateTime;
    }

    @Override
    public PaygFuelBalance getGasBalance() {
        return mGasBalance;
    }

    @Override
    public PaygFuelBalance getElectricityBalance() {
        return mElectricityBalance;
    }

    public BannerAlert getBannerAlertGas() {
        return mBannerAlertGas;
    }

    public BannerAlert getBannerAlertElectricity() {
        return mBannerAlertElectricity;
    }

    public int getBalanceLastUpdatedInMinutes() {
        return mBalanceLastUpdatedInMinutes;
    }
}

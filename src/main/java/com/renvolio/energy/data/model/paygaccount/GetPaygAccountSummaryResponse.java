package com.renvolio.energy.data.model.paygaccount;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.u.c_2;

/**
 * The object fields may be null when not set, while the int and boolean fields fall back to 0 and
 * false.
 */
public class GetPaygAccountSummaryResponse extends BaseResponse {


    /**
     * This is in minutes, but the refresh interval below is in seconds. Convert before comparing,
     * e.g. 2 minutes is 120 seconds.
     */
    @c_2("BalanceLastUpdatedInMinutes")
    private int mBalanceLastUpdatedInMinutes;

    @c_2("BalanceRefreshIntervalSeconds")
    private int mBalanceRefreshIntervalSeconds;

    @c_2("BalanceRefreshRequired")
    private boolean mBalanceRefreshRequired;

    @c_2("BannerAlertElectricity")
    private BannerAlert mBannerAlertElectricity;

    @c_2("BannerAlertGas")
    private BannerAlert mBannerAlertGas;

    @c_2("DisplayTransferButton")
    private boolean mDisplayTransferButton;

    @c_2("DisplayWhatYouOweUs")
    private boolean mDisplayWhatYouOweUs;

    @c_2("ElectricityBalance")
    private PaygAccountBalance mElectricityBalance;

    @c_2("GasBalance")
    private PaygAccountBalance mGasBalance;

    /**
     * This key is spelled DateTime here but Datetime in the poll request. Keep each spelling as it
     * is.
     */
    @c_2("InitialRequestDateTime")
    private String mInitialRequestDateTime;

    public int getBalanceLastUpdatedInMinutes() {
        return mBalanceLastUpdatedInMinutes;
    }

    public int getBalanceRefreshIntervalSeconds() {
        return mBalanceRefreshIntervalSeconds;
    }

    public boolean isBalanceRefreshRequired() {
        return mBalanceRefreshRequired;
    }

    public BannerAlert getBannerAlertElectricity() {
        return mBannerAlertElectricity;
    }

    public BannerAlert getBannerAlertGas() {
        return mBannerAlertGas;
    }

    public boolean isDisplayTransferButton() {
        return mDisplayTransferButton;
    }

    public boolean isDisplayWhatYouOweUs() {
        return mDisplayWhatYouOweUs;
    }

    public PaygAccountBalance getElectricityBalance() {
        return mElectricityBalance;
    }

    public PaygAccountBalance getGasBalance() {
        return mGasBalance;
    }

    public String getInitialRequestDateTime() {
        return mInitialRequestDateTime;
    }
}

/*
 * Gson-mapped PAYG account summary: top-level refresh timing and display flags, plus a BannerAlert
 * and a PaygAccountBalance for each of electricity and gas. The poll response reuses it unchanged,
 * and getInitialRequestDateTime returns a string of the same kind the poll request sends as
 * initialRequestDatetime.
 */
package com.renvolio.energy.data.model.paygaccount;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetPaygAccountSummaryResponse extends BaseResponse {


    /**
     * Units differ: the last-update age is in minutes while the refresh interval below is in
     * seconds.
     */
    @SerializedName("BalanceLastUpdatedInMinutes")
    private int mBalanceLastUpdatedInMinutes;

    @SerializedName("BalanceRefreshIntervalSeconds")
    private int mBalanceRefreshIntervalSeconds;

    @SerializedName("BalanceRefreshRequired")
    private boolean mBalanceRefreshRequired;

    /**
     * Each banner and balance object is null when its key is absent from the JSON, so callers
     * should check before use.
     */
    @SerializedName("BannerAlertElectricity")
    private BannerAlert mBannerAlertElectricity;

    @SerializedName("BannerAlertGas")
    private BannerAlert mBannerAlertGas;

    @SerializedName("DisplayTransferButton")
    private boolean mDisplayTransferButton;

    @SerializedName("DisplayWhatYouOweUs")
    private boolean mDisplayWhatYouOweUs;

    @SerializedName("ElectricityBalance")
    private PaygAccountBalance mElectricityBalance;

    @SerializedName("GasBalance")
    private PaygAccountBalance mGasBalance;

    /**
     * Kept as an unparsed string; no date conversion happens here.
     */
    @SerializedName("InitialRequestDateTime")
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

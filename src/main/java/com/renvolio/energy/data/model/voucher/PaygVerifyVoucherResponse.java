/*
 * Carries the reply to a voucher verification as Gson fills it. It holds the same balance and
 * refresh fields as the poll reply, exposed through VoucherResponse, plus a verified-voucher
 * object and an error object.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PaygVerifyVoucherResponse extends BaseResponse implements VoucherResponse {

    @SerializedName("DisplayDisconnectedWarningMessage")
    private boolean mDisplayDisconnectedWarningMessage;

    @SerializedName("BalanceRefreshRequired")
    private boolean mBalanceRefreshRequired;

    /**
     * An absent interval reads as 0 seconds.
     */
    @SerializedName("BalanceRefreshIntervalSeconds")
    private int mBalanceRefreshIntervalSeconds;

    @SerializedName("InitialRequestDateTime")
    private String mInitialRequestDateTime;

    @SerializedName("BalanceLastUpdatedInMinutes")
    private int mBalanceLastUpdatedInMinutes;

    @SerializedName("GasBalance")
    private PaygFuelBalance mGasBalance;

    @SerializedName("ElectricityBalance")
    private PaygFuelBalance mElectricityBalance;

    /**
     * The error and verified-voucher fields are objects, so each reads null when its key is
     * missing from the JSON and must be null-checked before use.
     */
    @SerializedName("VerifyVoucherError")
    private VerifyVoucherError mVerifyVoucherError;

    @SerializedName("VerifyVoucher")
    private PaygVerifyVoucher mVerifyVoucher;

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

    /**
     * Not part of VoucherResponse, so reading it needs this concrete type.
     */
    public int getBalanceLastUpdatedInMinutes() {
        return mBalanceLastUpdatedInMinutes;
    }

    public VerifyVoucherError getVerifyVoucherError() {
        return mVerifyVoucherError;
    }

    public PaygVerifyVoucher getVerifyVoucher() {
        return mVerifyVoucher;
    }
}

/*
 * Builds the authenticated body that saves a voucher payment, with separate electricity and gas
 * amounts. The constructor hands the token and user id to the base request, and chained setters
 * fill in the account, the voucher code, the two amounts and the two base ids.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class PaygSaveVoucherPaymentRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Amounts are primitive doubles, so a fuel whose amount is never set is sent as 0.0 rather
     * than left out.
     */
    @SerializedName("electricityAmount")
    private double mElectricityAmount;

    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("gasAmount")
    private double mGasAmount;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    @SerializedName("voucherCode")
    private String mVoucherCode;

    public PaygSaveVoucherPaymentRequest(String authToken, String userId) {
        super(authToken, userId);
    }

    /**
     * Each setter stores its value and returns this, so calls can chain in any order.
     */
    public PaygSaveVoucherPaymentRequest setAccountReference(String accountReference) {
        this.mAccountReference = accountReference;
        return this;
    }

    public PaygSaveVoucherPaymentRequest setElectricityAmount(double electricityAmount) {
        this.mElectricityAmount = electricityAmount;
        return this;
    }

    public PaygSaveVoucherPaymentRequest setElectricityBaseId(int electricityBaseId) {
        this.mElectricityBaseId = electricityBaseId;
        return this;
    }

    public PaygSaveVoucherPaymentRequest setGasAmount(double gasAmount) {
        this.mGasAmount = gasAmount;
        return this;
    }

    public PaygSaveVoucherPaymentRequest setGasBaseId(int gasBaseId) {
        this.mGasBaseId = gasBaseId;
        return this;
    }

    public PaygSaveVoucherPaymentRequest setVoucherCode(String voucherCode) {
        this.mVoucherCode = voucherCode;
        return this;
    }
}

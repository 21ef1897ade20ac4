/*
 * Builds the authenticated body that asks for a voucher code to be verified for an account. It
 * carries both fuel base ids and a customer id. The constructor passes the token and user id to
 * the base request, and each setter returns this so calls chain.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class PaygVerifyVoucherRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Base ids are ints and default to 0 when they are not set.
     */
    @SerializedName("gasBaseId")
    private int mGasBaseId;

    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    @SerializedName("voucherCode")
    private String mVoucherCode;

    /**
     * A String with no default, so it stays null unless setIceCustomerId is called.
     */
    @SerializedName("iceCustomerId")
    private String mIceCustomerId;

    public PaygVerifyVoucherRequest(String authToken, String userId) {
        super(authToken, userId);
    }

    public PaygVerifyVoucherRequest setAccountReference(String accountReference) {
        this.mAccountReference = accountReference;
        return this;
    }

    public PaygVerifyVoucherRequest setGasBaseId(int gasBaseId) {
        this.mGasBaseId = gasBaseId;
        return this;
    }

    public PaygVerifyVoucherRequest setElectricityBaseId(int electricityBaseId) {
        this.mElectricityBaseId = electricityBaseId;
        return this;
    }

    public PaygVerifyVoucherRequest setVoucherCode(String voucherCode) {
        this.mVoucherCode = voucherCode;
        return this;
    }

    public PaygVerifyVoucherRequest setIceCustomerId(String iceCustomerId) {
        this.mIceCustomerId = iceCustomerId;
        return this;
    }
}

/*
 * Holds a verified voucher's amount and recommended electricity split. Both are boxed Doubles, so
 * an absent key gives null, and unboxing that null would throw.
 */
package com.renvolio.energy.data.model.voucher;

import com.google.gson.annotations.SerializedName;

public class PaygVerifyVoucher {

    @SerializedName("VoucherAmount")
    private Double mVoucherAmount;

    @SerializedName("RecommendedSplitElec")
    private Double mRecommendedSplitElec;

    public Double getRecommendedSplitElec() {
        return mRecommendedSplitElec;
    }

    public Double getVoucherAmount() {
        return mVoucherAmount;
    }
}

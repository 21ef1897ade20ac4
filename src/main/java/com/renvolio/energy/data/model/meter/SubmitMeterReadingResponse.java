/*
 * Parses the reply to a meter-reading submission: a balance string, a balance success flag and a
 * payment-link flag compared against Y. getBalance rewrites a balance containing a minus sign into
 * a credit form, and shouldDisplayPaymentLink turns the flag into a boolean.
 */
package com.renvolio.energy.data.model.meter;

import android.text.TextUtils;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class SubmitMeterReadingResponse extends BaseResponse {

    public static final String CREDIT_SYMBOL = "CR";
    private static final String MINUS_SYMBOL = "-";
    private static final String DISPLAY_PAYMENT_LINK_TRUE = "Y";

    @SerializedName("Balance")
    private String mBalance;

    @SerializedName("BalanceSuccess")
    private boolean mBalanceSuccess;

    @SerializedName("DisplayPaymentLink")
    private String mDisplayPaymentLink;

    public String getBalance() {
        // Removes every minus sign, appends a space and CR, and stores the result back in the
        // field, so -12.50 becomes 12.50 CR. The stored text no longer contains a minus, so later
        // calls return it unchanged, and toString shows the rewritten value once this getter has
        // run.
        if (!TextUtils.isEmpty(mBalance) && mBalance.contains(MINUS_SYMBOL)) {
            mBalance = mBalance.replace(MINUS_SYMBOL, "");
            mBalance = mBalance + " " + CREDIT_SYMBOL;
        }
        return mBalance;
    }

    public String getDisplayPaymentLink() {
        return mDisplayPaymentLink;
    }

    public boolean isBalanceSuccess() {
        return mBalanceSuccess;
    }

    /**
     * Case-insensitive, so y or Y gives true, while null or any other text gives false.
     */
    public boolean shouldDisplayPaymentLink() {
        return DISPLAY_PAYMENT_LINK_TRUE.equalsIgnoreCase(mDisplayPaymentLink);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SubmitReadingResponse{");
        sb.append("balance='").append(mBalance).append('\'');
        sb.append(", balanceSuccess=").append(mBalanceSuccess);
        sb.append(", displayPaymentLink='").append(mDisplayPaymentLink).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static String getMinusSymbol() {
        return MINUS_SYMBOL;
    }

}

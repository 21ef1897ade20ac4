package com.renvolio.energy.data.model.transfer;

import com.renvolio.energy.data.model.paygaccount.PaygAccountBalance;
import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds the payg transfer balance getter.
 */
public class GetPaygTransferBalance extends PaygAccountBalance {

    /**
     * Gson fills this from the "BalanceAmount" key; if the key is absent it stays 0.0.
     */
    @SerializedName("BalanceAmount")
    private double mBalanceAmount;

    public double getBalanceAmount() {
        return mBalanceAmount;
    }
}

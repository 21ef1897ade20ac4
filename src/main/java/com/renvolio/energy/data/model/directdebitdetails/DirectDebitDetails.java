/*
 * Holds one direct-debit record parsed by Gson from the JSON keys Date, BankAccountNumber and
 * Amount, and exposes it through read-only getters.
 */
package com.renvolio.energy.data.model.directdebitdetails;

import com.google.gson.annotations.SerializedName;

public class DirectDebitDetails {

    @SerializedName("Date")
    private String mDate;

    @SerializedName("BankAccountNumber")
    private String mBankAccountNumber;

    /**
     * A boxed Double, so a missing Amount key leaves it null rather than zero.
     */
    @SerializedName("Amount")
    private Double mAmount;

    public Double getAmount() {
        return mAmount;
    }

    public String getBankAccountNumber() {
        return mBankAccountNumber;
    }

    public String getDate() {
        return mDate;
    }
}

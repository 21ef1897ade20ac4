package com.renvolio.energy.data.model.directdebitdetails;

import com.google.gson.u.c_2;

public class DirectDebitDetails {

    /**
     * Kept as the raw string received; nothing here parses or validates the date.
     */
    @c_2("Date")
    private String mDate;

    @c_2("BankAccountNumber")
    private String mBankAccountNumber;

    /**
     * Boxed, so getAmount() can return null; unboxing it then throws.
     */
    @c_2("Amount")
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

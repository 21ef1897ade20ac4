/*
 * Gson model for one entry in a bill list, keeping amount, bill date and bill id as raw strings.
 * It has no setters, so deserialization fills the values.
 */
package com.renvolio.energy.data.model.bill;

import com.google.gson.annotations.SerializedName;

/**
 * Model for bill in list of bills
 */
public final class Bill {

    @SerializedName("Amount")
    private String amount;

    @SerializedName("BillDate")
    private String billDate;

    @SerializedName("BillId")
    private String billId;

    public final String getAmount() {
        return amount;
    }

    public final String getBillDate() {
        return billDate;
    }

    public final String getBillId() {
        return billId;
    }
}

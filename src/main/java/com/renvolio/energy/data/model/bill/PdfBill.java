/*
 * Gson model pairing a bill date with the PDF content, both kept as the raw strings from the
 * BillDate and Pdf keys.
 */
package com.renvolio.energy.data.model.bill;

import com.google.gson.annotations.SerializedName;

/**
 * Model for PDF bill
 */
public final class PdfBill {

    @SerializedName("BillDate")
    private String billDate;

    @SerializedName("Pdf")
    private String pdf;

    public final String getBillDate() {
        return billDate;
    }

    public final String getPdf() {
        return pdf;
    }
}

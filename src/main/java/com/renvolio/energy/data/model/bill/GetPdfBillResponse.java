/*
 * Wraps the single PDF bill returned under the Bill key, next to the shared success and error
 * fields.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Response schema for getting Pdf bill
 */
public final class GetPdfBillResponse extends BaseResponse {

    @SerializedName("Bill")
    private PdfBill bill;

    // region Getters/Setters

    public final PdfBill getBill() {
        // Null when the Bill key is absent.
        return bill;
    }

    public final void setBill(PdfBill bill) {
        this.bill = bill;
    }

    // endregion
}

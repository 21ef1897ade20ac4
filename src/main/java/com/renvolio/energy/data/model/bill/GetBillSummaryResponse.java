/*
 * Gson model of a bill summary: a balance name/value pair, a statement date and a list of
 * name/value items, which AccountBalance.fromGetBillSummaryResponse reads and flattens.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Get bill summary response model
 */
public class GetBillSummaryResponse extends BaseResponse {
    /**
     * Has no SerializedName, so Gson matches it by its field name. setNoBill lets callers mark the
     * response as having no bill and returns this for chaining.
     */
    private boolean mNoBill;

    @SerializedName("Balance")
    private NameValue mBalance;
    @SerializedName("StatementDate")
    private String mStatementDate;

    @SerializedName("Items")
    private List<NameValue> mItems;

    public NameValue getBalance() {
        return mBalance;
    }

    public List<NameValue> getItems() {
        // May be null when the Items key is missing, and the converter checks for that.
        return mItems;
    }

    public String getStatementDate() {
        return mStatementDate;
    }

    public boolean isNoBill() {
        return mNoBill;
    }

    public GetBillSummaryResponse setNoBill(boolean noBill) {
        mNoBill = noBill;
        return this;
    }
}

package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response schema for getting list of bills
 */
public final class GetListOfBillsResponse extends BaseResponse {

    @SerializedName("Bills")
    private List<Bill> bills;

    // region Getters/Setters

    public final List<Bill> getBills() {
        // Null when the Bills key is absent in the response.
        return bills;
    }

    // endregion
}

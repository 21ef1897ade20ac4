/*
 * Account history payload on top of the shared success and error fields.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response schema for getting account history
 */
public final class GetAccountHistoryResponse extends BaseResponse {

    @SerializedName("AccountHistoryItems")
    private List<AccountHistoryItem> accountHistoryItems;

    /**
     * Mapped from the all-lowercase key currentbalance, unlike the capitalized list key.
     */
    @SerializedName("currentbalance")
    private String currentBalance;

    // region Getters/Setters

    public final List<AccountHistoryItem> getAccountHistoryItems() {
        // Null when the AccountHistoryItems key is absent from the JSON.
        return accountHistoryItems;
    }

    // endregion
}

/*
 * PDF bill request that identifies the account and the bill date on top of the base credentials.
 * Both are set through chained setters that return this.
 */
package com.renvolio.energy.data.model.bill;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Request model for getting Pdf bill
 */
public final class GetPdfBillRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String accountReference;

    @SerializedName("billDate")
    private String billDate;

    public GetPdfBillRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    public final GetPdfBillRequest setAccountReference(String accountReference) {
        // Kotlin's intrinsic check throws straight away when the reference is null and names the
        // parameter. setBillDate has no such check, so it stores a null date as given.
        Intrinsics.checkNotNullParameter(accountReference, "accountReference");
        this.accountReference = accountReference;
        return this;
    }

    public final GetPdfBillRequest setBillDate(String billDate) {
        this.billDate = billDate;
        return this;
    }
}

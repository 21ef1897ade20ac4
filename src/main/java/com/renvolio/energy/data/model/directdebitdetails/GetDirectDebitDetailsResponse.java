/*
 * Wraps the reply to a direct-debit details request, adding the nested DirectDebitDetails object
 * to the base response fields.
 */
package com.renvolio.energy.data.model.directdebitdetails;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetDirectDebitDetailsResponse extends BaseResponse {

    @SerializedName("DirectDebitDetails")
    private DirectDebitDetails mDirectDebitDetails;

    /**
     * Null when the JSON has no DirectDebitDetails key.
     */
    public DirectDebitDetails getDirectDebitDetails() {

        return mDirectDebitDetails;
    }

}

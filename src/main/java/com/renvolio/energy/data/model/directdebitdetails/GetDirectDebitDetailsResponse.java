package com.renvolio.energy.data.model.directdebitdetails;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.u.c_2;

/**
 * Holds a single details object, not a list.
 */
public class GetDirectDebitDetailsResponse extends BaseResponse {

    @c_2("DirectDebitDetails")
    private DirectDebitDetails mDirectDebitDetails;

    /**
     * May return null when the response carries no details.
     */
    public DirectDebitDetails getDirectDebitDetails() {

        return mDirectDebitDetails;
    }

}

package com.renvolio.energy.data.model.transfer;

import com.renvolio.energy.data.model.common.BaseResponse;

/**
 * This class is a model which extends to base response.
 */
public class PaygTransferCreditResponse extends BaseResponse {
}

/*
 * Adds no fields; the save reply is read only through BaseResponse.
 */
package com.renvolio.energy.data.model.voucher;

import com.renvolio.energy.data.model.common.BaseResponse;

public class PaygSaveVoucherPaymentResponse extends BaseResponse {
}

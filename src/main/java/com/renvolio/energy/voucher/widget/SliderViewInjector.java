/*
 * Static setter that writes the slider view's package-private voucherHelper field directly.
 */
package com.renvolio.energy.voucher.widget;

import com.renvolio.energy.voucher.VoucherHelper;

public final class SliderViewInjector {
  public static void setVoucherHelper(CustomReallocationPaymentSliderView instance,
      VoucherHelper voucherHelper) {
    instance.voucherHelper = voucherHelper;
  }
}

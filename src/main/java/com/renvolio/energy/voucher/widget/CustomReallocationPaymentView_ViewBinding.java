/*
 * Butter Knife's generated binder for the payment view: it assigns the slider and the amount text
 * view from source by id, failing if either is missing or of another type, and its unbind leaves
 * both fields set.
 */
package com.renvolio.energy.voucher.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

// Generated code from Butter Knife. Do not modify!
public class CustomReallocationPaymentView_ViewBinding implements Unbinder {
  public CustomReallocationPaymentView_ViewBinding(CustomReallocationPaymentView target,
      View source) {
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.custom_reallocation_payment_slider, "field 'mSlider'", CustomReallocationPaymentSliderView.class);
    target.mVoucherAmountTextView = Utils.findRequiredViewAsType(source, R.id.custom_reallocation_payment_amount, "field 'mVoucherAmountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

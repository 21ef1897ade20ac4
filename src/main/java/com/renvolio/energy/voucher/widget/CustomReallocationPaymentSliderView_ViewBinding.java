/*
 * Butter Knife's generated binder for the slider view: the constructor looks up each of the six
 * bound views by id inside source, checks its type and assigns it to the matching package-private
 * field.
 */
package com.renvolio.energy.voucher.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvolio.energy.common.widget.ThreeStatesEditText;
import com.grppl.android.shell.CMBeon2.R;

// Generated code from Butter Knife. Do not modify!
public class CustomReallocationPaymentSliderView_ViewBinding implements Unbinder {
  public CustomReallocationPaymentSliderView_ViewBinding(CustomReallocationPaymentSliderView target,
      View source) {
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field text is used in that error message.
    target.mOutOfBoundTextView = Utils.findRequiredViewAsType(source,
            R.id.reallocation_payment_slider_out_of_bound_textView, "field 'mOutOfBoundTextView'", TextView.class);
    target.mLeftPound = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_slider_left_pound, "field 'mLeftPound'", ThreeStatesEditText.class);
    target.mLeftEditText = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_slider_left_editText, "field 'mLeftEditText'", ThreeStatesEditText.class);
    target.mRightPound = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_slider_right_pound, "field 'mRightPound'",
        ThreeStatesEditText.class);
    target.mRightEditText = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_slider_right_editText, "field 'mRightEditText'",
        ThreeStatesEditText.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_slider_seekBar, "field 'mSeekBar'",
        SeekBar.class);
  }

  /**
   * Empty, so the view references stay assigned after unbind.
   */
  @Override
  public void unbind() {
  }
}

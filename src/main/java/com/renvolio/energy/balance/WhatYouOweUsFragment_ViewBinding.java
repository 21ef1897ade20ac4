/*
 * Assigns the debt screen's five view fields from an inflated layout by id when bound. Each lookup
 * is required, and four are cast to the field's type. unbind does nothing, so the fields keep
 * their views afterwards.
 */
package com.renvolio.energy.balance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.grppl.android.shell.CMBeon2.R;

public class WhatYouOweUsFragment_ViewBinding implements Unbinder {

  /**
   * No target is stored, so unbind has no fragment to clear.
   */
  public WhatYouOweUsFragment_ViewBinding(WhatYouOweUsFragment target, View source) {
    target.mElectricityCustomEnergyBalance = Utils.findRequiredViewAsType(source, R.id.what_you_owe_us_electricity, "field 'mElectricityCustomEnergyBalance'", CustomEnergyBalance.class);
    target.mGasCustomEnergyBalance = Utils.findRequiredViewAsType(source, R.id.what_you_owe_us_gas, "field 'mGasCustomEnergyBalance'", CustomEnergyBalance.class);
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.what_you_owe_us_updating_info, "field 'mInfoTextView'", TextView.class);
    target.mBottomContainerView = Utils.findRequiredView(source, R.id.what_you_ow_us_bottom_container, "field 'mBottomContainerView'");
    target.mPaymentButtonTextView = Utils.findRequiredViewAsType(source, R.id.what_you_owe_us_payment_button, "field 'mPaymentButtonTextView'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}

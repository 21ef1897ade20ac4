/*
 * Connects the balance fragment's view fields to the views in an inflated layout, looking each one
 * up by id, and releases them on unbind. The constructor fills all ten fields from the source
 * view. unbind nulls both its own target and those fields, so the fragment keeps no view
 * references after its view is gone.
 */
package com.renvolio.energy.balance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvolio.energy.balance.widget.CustomAlert;
import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.grppl.android.shell.CMBeon2.R;

/**
 * Holds the fragment only until unbind, which clears this reference as well.
 */
public class AccountSmartBalanceFragment_ViewBinding implements Unbinder {
  private AccountSmartBalanceFragment target;

  /**
   * Each lookup is required: ButterKnife fails with a message naming the field if the id is
   * missing from the layout. The typed form also casts the view to the field's class.
   */
  public AccountSmartBalanceFragment_ViewBinding(AccountSmartBalanceFragment target, View source) {
    this.target = target;
    target.contentView = Utils.findRequiredView(source, R.id.account_smart_content, "field 'contentView'");
    target.electricityCustomAlert = Utils.findRequiredViewAsType(source, R.id.account_smart_alert_electricity, "field 'electricityCustomAlert'", CustomAlert.class);
    target.gasCustomAlert = Utils.findRequiredViewAsType(source, R.id.account_smart_alert_gas, "field 'gasCustomAlert'", CustomAlert.class);
    target.errorView = Utils.findRequiredView(source, R.id.account_smart_error, "field 'errorView'");
    target.electricityCustomEnergyBalance = Utils.findRequiredViewAsType(source, R.id.account_smart_balance_electricity, "field 'electricityCustomEnergyBalance'", CustomEnergyBalance.class);
    target.gasCustomEnergyBalance = Utils.findRequiredViewAsType(source, R.id.account_smart_balance_gas, "field 'gasCustomEnergyBalance'", CustomEnergyBalance.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.account_smart_updating_info, "field 'infoTextView'", TextView.class);
    target.lastUpdatedTextView = Utils.findRequiredViewAsType(source, R.id.account_smart_last_updated, "field 'lastUpdatedTextView'", TextView.class);
    target.oweUsTextView = Utils.findRequiredViewAsType(source, R.id.account_smart_owe_us, "field 'oweUsTextView'", TextView.class);
    target.transactionsTextView = Utils.findRequiredViewAsType(source, R.id.account_smart_transactions, "field 'transactionsTextView'", TextView.class);
  }

  /**
   * Clears the view fields, so the fragment no longer holds view references after unbinding.
   */
  @Override
  public void unbind() {
    // The target is read and then cleared before the fields, so a second unbind call returns early
    // at the null check.
    AccountSmartBalanceFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.contentView = null;
    target.electricityCustomAlert = null;
    target.gasCustomAlert = null;
    target.errorView = null;
    target.electricityCustomEnergyBalance = null;
    target.gasCustomEnergyBalance = null;
    target.infoTextView = null;
    target.lastUpdatedTextView = null;
    target.oweUsTextView = null;
    target.transactionsTextView = null;
  }
}

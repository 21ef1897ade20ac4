/*
 * Generated ButterKnife binding for the transfer amount screen: its constructor looks up thirteen
 * views by id in the inflated layout and assigns them straight to TransferFragment's fields, which
 * therefore cannot be private.
 */
package com.renvolio.energy.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvolio.energy.balance.widget.CustomAlert;
import com.renvolio.energy.transfer.widget.CustomTransferAmount;
import com.renvolio.energy.transfer.widget.CustomTransferBalance;
import com.grppl.android.shell.CMBeon2.R;

public class TransferFragment_ViewBinding implements Unbinder {
  public TransferFragment_ViewBinding(TransferFragment target, View source) {
    // Lookups run in this order and the first missing or mistyped view throws, naming the field
    // from the quoted text and leaving the later fields unassigned.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.transfer_scroll, "field 'mScrollView'", ScrollView.class);
    target.mElectricityCustomTransferBalance = Utils.findRequiredViewAsType(source, R.id.transfer_electricity, "field 'mElectricityCustomTransferBalance'", CustomTransferBalance.class);
    target.mGasCustomTransferBalance = Utils.findRequiredViewAsType(source, R.id.transfer_gas, "field 'mGasCustomTransferBalance'", CustomTransferBalance.class);
    // Only presence is checked here, since the field is a plain View.
    target.mTransferToView = Utils.findRequiredView(source, R.id.transfer_to, "field 'mTransferToView'");
    target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.transfer_status, "field 'mStatusTextView'", TextView.class);
    target.mCustomTransferAmount = Utils.findRequiredViewAsType(source, R.id.transfer_amount, "field 'mCustomTransferAmount'", CustomTransferAmount.class);
    // Custom widget lookups need the layout to hold exactly these widget classes or a subclass.
    target.mNotEligibleAlertView = Utils.findRequiredViewAsType(source, R.id.transfer_not_eligible_container, "field 'mNotEligibleAlertView'", CustomAlert.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.transfer_cancel, "field 'mCancelButton'", Button.class);
    target.mTransferButton = Utils.findRequiredViewAsType(source, R.id.transfer_transfer, "field 'mTransferButton'", Button.class);
    target.mAccountButton = Utils.findRequiredViewAsType(source, R.id.transfer_account, "field 'mAccountButton'", Button.class);
    target.mInstructionsTextView = Utils.findRequiredViewAsType(source, R.id.transfer_instructions, "field 'mInstructionsTextView'", TextView.class);
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.transfer_info, "field 'mInfoTextView'", TextView.class);
    target.mLastUpdatedTextView = Utils.findRequiredViewAsType(source, R.id.transfer_last_updated, "field 'mLastUpdatedTextView'", TextView.class);
  }

  /**
   * Empty, so unbinding clears no field.
   */
  @Override
  public void unbind() {
  }
}

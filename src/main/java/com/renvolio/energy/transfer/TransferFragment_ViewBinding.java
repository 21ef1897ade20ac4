package com.renvolio.energy.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.renvolio.energy.balance.widget.CustomAlert;
import com.renvolio.energy.transfer.widget.CustomTransferAmount;
import com.renvolio.energy.transfer.widget.CustomTransferBalance;
import com.grppl.android.shell.CMBeon2.R;

public class TransferFragment_ViewBinding implements Unbinder {
  public TransferFragment_ViewBinding(TransferFragment target, View source) {
    target.mScrollView = c_2.d(source, R.id.transfer_scroll, "field 'mScrollView'", ScrollView.class);
    target.mElectricityCustomTransferBalance = c_2.d(source, R.id.transfer_electricity, "field 'mElectricityCustomTransferBalance'", CustomTransferBalance.class);
    target.mGasCustomTransferBalance = c_2.d(source, R.id.transfer_gas, "field 'mGasCustomTransferBalance'", CustomTransferBalance.class);
    // Bound as a plain View with no cast, so the layout may use any view class here. Only its
    // visibility is changed.
    target.mTransferToView = c_2.c(source, R.id.transfer_to, "field 'mTransferToView'");
    target.mStatusTextView = c_2.d(source, R.id.transfer_status, "field 'mStatusTextView'", TextView.class);
    target.mCustomTransferAmount = c_2.d(source, R.id.transfer_amount, "field 'mCustomTransferAmount'", CustomTransferAmount.class);
    target.mNotEligibleAlertView = c_2.d(source, R.id.transfer_not_eligible_container, "field 'mNotEligibleAlertView'", CustomAlert.class);
    target.mCancelButton = c_2.d(source, R.id.transfer_cancel, "field 'mCancelButton'", Button.class);
    target.mTransferButton = c_2.d(source, R.id.transfer_transfer, "field 'mTransferButton'", Button.class);
    target.mAccountButton = c_2.d(source, R.id.transfer_account, "field 'mAccountButton'", Button.class);
    target.mInstructionsTextView = c_2.d(source, R.id.transfer_instructions, "field 'mInstructionsTextView'", TextView.class);
    target.mInfoTextView = c_2.d(source, R.id.transfer_info, "field 'mInfoTextView'", TextView.class);
    target.mLastUpdatedTextView = c_2.d(source, R.id.transfer_last_updated, "field 'mLastUpdatedTextView'", TextView.class);
  }
}

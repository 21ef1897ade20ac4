package com.renvolio.energy.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

public class TransferConfirmationFragment_ViewBinding implements Unbinder {
  public TransferConfirmationFragment_ViewBinding(TransferConfirmationFragment target, View source) {
    target.amountTextView = c_2.d(source, R.id.transfer_confirmation_amount, "field 'amountTextView'", TextView.class);
    target.fromTextView = c_2.d(source, R.id.transfer_confirmation_from, "field 'fromTextView'", TextView.class);
    target.toTextView = c_2.d(source, R.id.transfer_confirmation_to, "field 'toTextView'", TextView.class);
    target.cancelButton = c_2.d(source, R.id.transfer_confirmation_cancel, "field 'cancelButton'", Button.class);
    target.confirmButton = c_2.d(source, R.id.transfer_confirmation_confirm, "field 'confirmButton'", Button.class);
    target.disconnectedView = c_2.c(source, R.id.transfer_confirmation_disconnected, "field 'disconnectedView'");
  }
}

/*
 * Generated ButterKnife binding that copies the confirmation screen's views from an inflated
 * layout into the fragment's package-private fields; ButterKnife.bind finds it by the target class
 * name plus _ViewBinding.
 */
package com.renvolio.energy.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class TransferConfirmationFragment_ViewBinding implements Unbinder {
  public TransferConfirmationFragment_ViewBinding(TransferConfirmationFragment target, View source) {
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.transfer_confirmation_amount, "field 'amountTextView'", TextView.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.transfer_confirmation_from, "field 'fromTextView'", TextView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.transfer_confirmation_to, "field 'toTextView'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.transfer_confirmation_cancel, "field 'cancelButton'", Button.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.transfer_confirmation_confirm, "field 'confirmButton'", Button.class);
    // Only presence is checked here, since the field is a plain View.
    target.disconnectedView = Utils.findRequiredView(source, R.id.transfer_confirmation_disconnected, "field 'disconnectedView'");
  }

  /**
   * Empty, so the fields stay set and the views stay referenced after unbind.
   */
  @Override
  public void unbind() {
  }
}

/*
 * Finds the transfer_sent_account button under source and stores it in mAccountButton; ButterKnife
 * throws if it is missing or is not a Button, and unbind clears nothing.
 */
package com.renvolio.energy.transfer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class TransferSentFragment_ViewBinding implements Unbinder {
    public TransferSentFragment_ViewBinding(TransferSentFragment target, View source) {
        target.mAccountButton = Utils.findRequiredViewAsType(source, R.id.transfer_sent_account, "field 'mAccountButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}

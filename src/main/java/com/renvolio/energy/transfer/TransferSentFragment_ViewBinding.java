package com.renvolio.energy.transfer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Fills mAccountButton from the view with id transfer_sent_account under source. The inflated
 * layout has to contain that id.
 */
public class TransferSentFragment_ViewBinding implements Unbinder {
    public TransferSentFragment_ViewBinding(TransferSentFragment target, View source) {
        target.mAccountButton = c_2.d(source, R.id.transfer_sent_account, "field 'mAccountButton'", Button.class);
    }
}

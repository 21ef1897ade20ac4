/*
 * Assigns the thank-you fragment's reference text and dashboard button from the inflated layout by
 * id; either lookup throws if the view is missing or of the wrong type, and unbind clears nothing.
 */
package com.renvolio.energy.voucher;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class VoucherTopUpThankFragment_ViewBinding implements Unbinder {
    public VoucherTopUpThankFragment_ViewBinding(VoucherTopUpThankFragment target, View source) {
        target.mVoucherRef = Utils.findRequiredViewAsType(source, R.id.top_up_thank_voucher_ref, "field 'mVoucherRef'", TextView.class);
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.top_up_thank_account, "field 'mNextButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}

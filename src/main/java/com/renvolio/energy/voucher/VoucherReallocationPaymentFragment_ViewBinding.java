/*
 * Binds the reallocation fragment's four view fields from the inflated layout by resource id;
 * ButterKnife.bind finds this class by its name and calls the constructor. Each lookup throws if
 * the view is missing or has the wrong type, and unbind clears nothing.
 */
package com.renvolio.energy.voucher;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class VoucherReallocationPaymentFragment_ViewBinding implements Unbinder {
    public VoucherReallocationPaymentFragment_ViewBinding(VoucherReallocationPaymentFragment target, View source) {
        target.mReEntryVoucherView = Utils.findRequiredView(source, R.id.reallocation_payment_re_entry, "field 'mReEntryVoucherView'");
        target.mOkButton = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_ok, "field 'mOkButton'", Button.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_cancel, "field 'mCancelButton'", Button.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.reallocation_payment_info, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

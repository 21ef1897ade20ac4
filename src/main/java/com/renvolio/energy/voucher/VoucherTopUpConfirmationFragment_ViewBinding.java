/*
 * Assigns the confirmation fragment's eight view fields from the inflated layout by resource id;
 * ButterKnife.bind locates this class by name when onCreateView binds the root view. The fields
 * are package-private, which lets this class in the same package write them.
 */
package com.renvolio.energy.voucher;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class VoucherTopUpConfirmationFragment_ViewBinding implements Unbinder {
    /**
     * Containers are looked up as plain views, while text views and buttons are cast to their
     * types; a missing id or wrong type throws, so the layout must contain all eight.
     */
    public VoucherTopUpConfirmationFragment_ViewBinding(VoucherTopUpConfirmationFragment target, View source) {
        target.mElectricityContainer = Utils.findRequiredView(source, R.id.voucher_confirmation_electricity_container, "field 'mElectricityContainer'");
        target.mElectricityAmount = Utils.findRequiredViewAsType(source, R.id.voucher_confirmation_electricity, "field 'mElectricityAmount'", TextView.class);
        target.mGasContainer = Utils.findRequiredView(source, R.id.voucher_confirmation_gas_container, "field 'mGasContainer'");
        target.mGasAmount = Utils.findRequiredViewAsType(source, R.id.voucher_confirmation_gas, "field 'mGasAmount'", TextView.class);
        target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.voucher_confirmation_total, "field 'mTotalAmount'", TextView.class);
        target.mDisconnectedContainer = Utils.findRequiredView(source, R.id.voucher_confirmation_disconnected_container, "field 'mDisconnectedContainer'");
        target.mRedeemButton = Utils.findRequiredViewAsType(source, R.id.top_up_confirm_payment_redeem, "field 'mRedeemButton'", Button.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.top_up_confirm_payment_back, "field 'mBackButton'", Button.class);
    }

    /**
     * Empty, so the bound fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}

package com.renvolio.energy.voucher;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

public class VoucherTopUpConfirmationFragment_ViewBinding implements Unbinder {
    public VoucherTopUpConfirmationFragment_ViewBinding(VoucherTopUpConfirmationFragment target, View source) {
        // Fills the fragment's @BindView fields from the inflated layout, one id per field. The
        // quoted text names the field it belongs to.
        target.mElectricityContainer = c_2.c(source, R.id.voucher_confirmation_electricity_container, "field 'mElectricityContainer'");
        target.mElectricityAmount = c_2.d(source, R.id.voucher_confirmation_electricity, "field 'mElectricityAmount'", TextView.class);
        target.mGasContainer = c_2.c(source, R.id.voucher_confirmation_gas_container, "field 'mGasContainer'");
        target.mGasAmount = c_2.d(source, R.id.voucher_confirmation_gas, "field 'mGasAmount'", TextView.class);
        target.mTotalAmount = c_2.d(source, R.id.voucher_confirmation_total, "field 'mTotalAmount'", TextView.class);
        target.mDisconnectedContainer = c_2.c(source, R.id.voucher_confirmation_disconnected_container, "field 'mDisconnectedContainer'");
        target.mRedeemButton = c_2.d(source, R.id.top_up_confirm_payment_redeem, "field 'mRedeemButton'", Button.class);
        target.mBackButton = c_2.d(source, R.id.top_up_confirm_payment_back, "field 'mBackButton'", Button.class);
    }
}

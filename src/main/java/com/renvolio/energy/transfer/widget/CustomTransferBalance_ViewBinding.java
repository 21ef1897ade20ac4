package com.renvolio.energy.transfer.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Fills CustomTransferBalance's bound fields from the views with matching ids under source.
 * mWarningContainerView uses c_2.c with no class argument, which matches its plain View type.
 */
public class CustomTransferBalance_ViewBinding implements Unbinder {
    public CustomTransferBalance_ViewBinding(CustomTransferBalance target, View source) {
        target.mRadiobutton = c_2.d(source, R.id.custom_transfer_balance_radio, "field 'mRadiobutton'", RadioButton.class);
        target.mIconImageView = c_2.d(source, R.id.custom_transfer_balance_icon, "field 'mIconImageView'", ImageView.class);
        target.mTitleTextView = c_2.d(source, R.id.custom_transfer_balance_title, "field 'mTitleTextView'", TextView.class);
        target.mLoadingImageView = c_2.d(source, R.id.custom_transfer_balance_loading, "field 'mLoadingImageView'", ImageView.class);
        target.mMoneyTextView = c_2.d(source, R.id.custom_transfer_balance_money, "field 'mMoneyTextView'", TextView.class);
        target.mCreditDebitTextView = c_2.d(source, R.id.custom_transfer_balance_credit_debit, "field 'mCreditDebitTextView'", TextView.class);
        target.mWarningContainerView = c_2.c(source, R.id.custom_transfer_balance_warning_container, "field 'mWarningContainerView'");
        target.mWarningValuerTextView = c_2.d(source, R.id.custom_transfer_balance_warning_value, "field 'mWarningValuerTextView'", TextView.class);
    }
}

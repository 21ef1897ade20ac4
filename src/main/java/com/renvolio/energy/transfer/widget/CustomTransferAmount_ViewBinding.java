package com.renvolio.energy.transfer.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.renvolio.energy.common.widget.ThreeStatesEditText;
import com.grppl.android.shell.CMBeon2.R;

/**
 * Fills each bound view field of CustomTransferAmount from the view with the matching id under
 * source. The layout must contain all eight ids, and each view must be of the class given for its
 * field.
 */
public class CustomTransferAmount_ViewBinding implements Unbinder {
    public CustomTransferAmount_ViewBinding(CustomTransferAmount target, View source) {
        target.mIconImageView = c_2.d(source, R.id.custom_transfer_amount_icon, "field 'mIconImageView'", ImageView.class);
        target.mTitleTextView = c_2.d(source, R.id.custom_transfer_amount_title, "field 'mTitleTextView'", TextView.class);
        target.mMoneyTextView = c_2.d(source, R.id.custom_transfer_amount_money, "field 'mMoneyTextView'", TextView.class);
        target.mCreditDebitTextView = c_2.d(source, R.id.custom_transfer_amount_credit_debit, "field 'mCreditDebitTextView'", TextView.class);
        target.mPoundEditText = c_2.d(source, R.id.custom_transfer_amount_pound, "field 'mPoundEditText'", ThreeStatesEditText.class);
        target.mInputEditText = c_2.d(source, R.id.custom_transfer_amount_input, "field 'mInputEditText'", ThreeStatesEditText.class);
        target.mInfoTextView = c_2.d(source, R.id.custom_transfer_amount_info, "field 'mInfoTextView'", TextView.class);
        target.mErrorTextView = c_2.d(source, R.id.custom_transfer_amount_error, "field 'mErrorTextView'", TextView.class);
    }
}

/*
 * Fills each of CustomTransferAmount's eight bound view fields from the view with the matching id
 * under source, checking each view's type. ButterKnife's findRequiredViewAsType throws when a view
 * is missing or has another type, so the custom_transfer_amount layout must hold all eight ids.
 * unbind is empty, so the fields keep their references after unbinding.
 */
package com.renvolio.energy.transfer.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvolio.energy.common.widget.ThreeStatesEditText;
import com.grppl.android.shell.CMBeon2.R;

public class CustomTransferAmount_ViewBinding implements Unbinder {
    public CustomTransferAmount_ViewBinding(CustomTransferAmount target, View source) {
        target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_icon, "field 'mIconImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_title, "field 'mTitleTextView'", TextView.class);
        target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_money, "field 'mMoneyTextView'", TextView.class);
        target.mCreditDebitTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_credit_debit, "field 'mCreditDebitTextView'", TextView.class);
        // Both edit fields are ThreeStatesEditText, which the widget switches between focused,
        // neutral and invalid states together.
        target.mPoundEditText = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_pound, "field 'mPoundEditText'", ThreeStatesEditText.class);
        target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_input, "field 'mInputEditText'", ThreeStatesEditText.class);
        target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_info, "field 'mInfoTextView'", TextView.class);
        target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_amount_error, "field 'mErrorTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

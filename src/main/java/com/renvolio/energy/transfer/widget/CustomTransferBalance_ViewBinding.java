/*
 * Looks up all eight views of the balance card when constructed. ButterKnife's lookups throw if an
 * id is missing under source, and the typed lookups also throw when a view has another type.
 * unbind is empty, so no field is cleared afterwards.
 */
package com.renvolio.energy.transfer.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Fills CustomTransferBalance's bound fields from the views with matching ids under source.
 * mWarningContainerView uses Utils.c with no class argument, which matches its plain View type.
 */
public class CustomTransferBalance_ViewBinding implements Unbinder {
    public CustomTransferBalance_ViewBinding(CustomTransferBalance target, View source) {
        // This is the radio button whose checked changes CustomTransferBalance listens to.
        target.mRadiobutton = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_radio, "field 'mRadiobutton'", RadioButton.class);
        target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_icon, "field 'mIconImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_title, "field 'mTitleTextView'", TextView.class);
        target.mLoadingImageView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_loading, "field 'mLoadingImageView'", ImageView.class);
        target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_money, "field 'mMoneyTextView'", TextView.class);
        target.mCreditDebitTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_credit_debit, "field 'mCreditDebitTextView'", TextView.class);
        // The widget later passes this container to BalanceFormatter.setTextOrHide along with the
        // warning text.
        target.mWarningContainerView = Utils.findRequiredView(source, R.id.custom_transfer_balance_warning_container, "field 'mWarningContainerView'");
        target.mWarningValuerTextView = Utils.findRequiredViewAsType(source, R.id.custom_transfer_balance_warning_value, "field 'mWarningValuerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

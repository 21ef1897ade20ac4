/*
 * Turns a numeric transfer amount into display text by passing it as the format argument of a
 * string resource, read through the stored Context.
 */
package com.renvolio.energy.transfer;

import android.content.Context;

import com.grppl.android.shell.CMBeon2.R;

public class TransferAmountFormatter {

    private final Context context;

    public TransferAmountFormatter(Context context) {
        this.context = context;
    }

    public String formatAmount(double amount) {
        return context.getString(R.string.transfer_confirmation_amount, amount);
    }
}

/*
 * Finds the dialog's text view and button by id under the source view and stores them in the
 * fragment's fields. ButterKnife's required lookup throws if either view is missing or has the
 * wrong type. unbind does nothing, so the fields keep their views.
 */
package com.renvolio.energy.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
    public AlertDialogFragment_ViewBinding(AlertDialogFragment target, View source) {
        target.mTextView = Utils.findRequiredViewAsType(
                source, R.id.dialog_alert_layout_text, "field 'mTextView'", TextView.class
        );
        target.mButton = Utils.findRequiredViewAsType(
                source, R.id.dialog_alert_layout_button, "field 'mButton'", Button.class
        );
    }

    @Override
    public void unbind() {
    }
}

/*
 * Handles the delete key in a meter-reading input. On key-down of KEYCODE_DEL it clears the
 * field's digit. If that field is already empty, it moves focus to the previous field from
 * MeterReadingInputLayout.previousViewOf and clears that one instead. The event is never consumed.
 */
package com.renvolio.energy.switchtracker.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

final class BackspaceKeyListener implements View.OnKeyListener {

    final MeterReadingInputLayout input;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            EditText editText = (EditText) v;
            // An empty field has nothing to delete, so the backspace steps back. On the first
            // field, where there is no previous view, nothing happens.
            if (TextUtils.isEmpty(editText.getText())) {
                EditText previousView = MeterReadingInputLayout.previousViewOf(input);
                if (previousView != null) {
                    previousView.requestFocus();
                }
                if (previousView != null) {
                    Editable text = previousView.getText();
                    if (text != null) {
                        text.clear();
                    }
                }
            } else {
                Editable text2 = editText.getText();
                if (text2 != null) {
                    text2.clear();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the EditText's own key handling still
        // runs after the clear.
        return false;
    }

    BackspaceKeyListener(MeterReadingInputLayout input) {
        this.input = input;
    }
}

/*
 * Watches text changes in the digit fields of a MeterReadingInputLayout and drives focus and
 * listener callbacks from the focused child's text length. When the focused field holds exactly
 * one character, focus advances to the next field, the listener is told of success once the whole
 * input is complete, and the field's background is updated. When the field becomes empty, the
 * listener gets a failure and the background is redrawn using the listener's readiness flag. Only
 * onTextChanged does work; the other two callbacks just check their argument.
 */
package com.renvolio.energy.switchtracker.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class DigitTextWatcher implements TextWatcher {

    final MeterReadingInputLayout input;

    @Override
    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        // The layout's focused child is inspected rather than the changed text s, so this relies
        // on the edited field holding focus.
        View focusedChild = this.input.getFocusedChild();

        if (focusedChild != null) {
            // The cast throws if the focused child of the layout is not an EditText.
            EditText editText = (EditText) focusedChild;

            if (editText.getText().toString().length() == 1) {
                View nextView = MeterReadingInputLayout.nextViewOf(this.input);
                if (nextView != null) {
                    nextView.requestFocus();
                }

                // Success is reported only when the layout says every field is filled, so filling
                // a middle field reports nothing to the listener.
                if (this.input.isComplete()) {
                    MeterReadingInputLayout.OnMeterInputListener onMeterInputListener = MeterReadingInputLayout.listenerOf(this.input);
                    if (onMeterInputListener != null) {
                        onMeterInputListener.onInputChanged(true, true);
                    }
                }

                // mask 4: the last flag keeps its default value
                MeterReadingInputLayout.applyBackgroundWithDefaults(this.input, editText, true, false, 4, null);
            }

            // Lengths 1 and 0 exclude each other, so at most one of the two branches runs; text of
            // two or more characters triggers neither.
            if (editText.getText().toString().length() < 1) {
                MeterReadingInputLayout.OnMeterInputListener onMeterInputListener2 = MeterReadingInputLayout.listenerOf(this.input);
                if (onMeterInputListener2 != null) {
                    onMeterInputListener2.onInputChanged(false, false);
                }

                MeterReadingInputLayout input = this.input;
                MeterReadingInputLayout.OnMeterInputListener onMeterInputListener3 = MeterReadingInputLayout.listenerOf(input);
                // The readiness flag is true while an error tooltip is visible and false when no
                // listener is set; it decides how the emptied field's background is drawn.
                MeterReadingInputLayout.applyBackgroundFor(input, editText, false, onMeterInputListener3 != null ? onMeterInputListener3.isReady() : false);
            }

        }
    }

    DigitTextWatcher(MeterReadingInputLayout input) {
        this.input = input;
    }
}

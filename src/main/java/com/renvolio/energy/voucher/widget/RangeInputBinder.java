/*
 * Keeps two ThreeStatesEditText fields in step with a SliderControl. Typed text is reported to the
 * listener after a 500 ms pause. An editor action reports at once, and losing focus rewrites the
 * text in two-decimal form. setValue mutes this class's text watcher while it writes, so
 * programmatic values are not reported back, and focus and error states are applied to both
 * fields.
 */
package com.renvolio.energy.voucher.widget;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvolio.energy.common.widget.ThreeStatesEditText;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import logging.core.ErrorLogger;

/**
 * Binds two input fields to a slider control; the amount is read from and written to the second field.
 */
class RangeInputBinder extends SliderControl implements View.OnFocusChangeListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Shared by every instance; each binder posts its own updater, so removing callbacks for one
     * binder leaves other binders' pending updates in place.
     */
    private final static Handler   handler = new Handler();
    /**
     * US symbols keep the decimal separator a dot whatever the device locale, so formatted text
     * stays readable by parseAmount and Double.parseDouble.
     */
    private final static DecimalFormat decimalFormat = new DecimalFormat("####0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private final ThreeStatesEditText fromInput;
    private final ThreeStatesEditText toInput;
    private final DelayedUpdate updater;

    private static class DelayedUpdate implements Runnable {
        /**
         * Held weakly so a post still pending on the static handler does not keep the binder
         * alive; if the binder has been collected, run does nothing.
         */
        private final WeakReference<SliderControl> targetRef;
        private double pendingValue;

        public DelayedUpdate(SliderControl target) {
            targetRef = new WeakReference<>(target);
        }

        public void setPendingValue(double value) {
            pendingValue = value;
        }

        @Override
        public void run() {
            final SliderControl sc = targetRef.get();
            if (sc != null) {
                sc.notifyListener(pendingValue, true);
            }
        }
    }

    private RangeInputBinder(ThreeStatesEditText fromInput, ThreeStatesEditText toInput) {
        this.fromInput = fromInput;
        this.toInput = toInput;

        toInput.setOnFocusChangeListener(this);
        this.toInput.setOnEditorActionListener(this);

        updater = new DelayedUpdate(this);
    }

    /**
     * Empty text yields 0, and unparseable text is logged and also yields 0; parsing goes through
     * float, so the result carries only float precision.
     */
    private double parseAmount(CharSequence text) {
        if (!TextUtils.isEmpty(text.toString())) {
            try {
                return Float.parseFloat(text.toString());
            } catch (NumberFormatException ex) {
                ErrorLogger.logError(ex, "text: %s", text);
            }
        }
        return 0;
    }

    private void scheduleUpdate(CharSequence text) {
        final double value = parseAmount(text);
        // Cancelling first means a burst of edits reports only the last value: typing 1 and then
        // 12 within 500 ms notifies once, with 12.
        handler.removeCallbacks(updater);
        updater.setPendingValue(value);
        handler.postDelayed(updater, 500);
    }

    public static SliderControl bind(ThreeStatesEditText fromInput, ThreeStatesEditText toInput) {
        return new RangeInputBinder(fromInput, toInput);
    }

    @Override
    public void setEditableState(boolean enabled, boolean force) {
        if (force) {
            fromInput.setFocusState(enabled);
            toInput.setFocusState(enabled);
        } else {
            fromInput.onFocusStateChanged(enabled);
            toInput.onFocusStateChanged(enabled);
        }
    }

    @Override
    public void setErrorVisible(boolean errorVisible) {
        if (errorVisible) {
            fromInput.setInvalidState();
            toInput.setInvalidState();
        } else {
            fromInput.resetIfInvalid();
            toInput.resetIfInvalid();
        }
    }

    @Override
    public void setValue(double value) {
        toInput.removeTextChangedListener(this);
        // -1 clears the field; any other value gets exactly two decimals and no grouping, so 3.5
        // becomes 3.50 and 1234.5 becomes 1234.50.
        toInput.setText(value == -1 ? "" : decimalFormat.format(value));
        toInput.addTextChangedListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        notifyListener(parseAmount(v.getText()), false);
        // Returning false leaves the event to the field's default handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setEditableState(hasFocus, false);
        if (!hasFocus) {
            final String text = toInput.getText().toString();
            double value = 0;

            if (!TextUtils.isEmpty(text)) {
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException ex) {
                    ErrorLogger.logError(ex);
                }
            }

            // Rewrites only text that is not already in canonical form: 7 becomes 7.00 and
            // unparseable text becomes 0.00, while 7.00 is left untouched.
            if (!decimalFormat.format(value).equals(text)) {
                setValue(value);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        scheduleUpdate(s);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

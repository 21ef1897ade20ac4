/*
 * A compound view that keeps a left and a right pound amount summing to maxValue, with a 0 to 10
 * seek bar showing the left share in tenths. The two text fields and the seek bar are each wrapped
 * in a SliderControl that reports to this view, so every change, whether from the user or from
 * setLeftValue or setRightValue, goes through onControlChanged. That method range-checks the
 * edited amount, recomputes the other two controls and reports the pair to the
 * OnFuelChangeListener, or flags the control as out of bound. setMax has to come before any
 * values.
 */
package com.renvolio.energy.voucher.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.common.widget.ThreeStatesEditText;
import com.renvolio.energy.voucher.RoundingUtils;
import com.renvolio.energy.voucher.VoucherHelper;
import com.grppl.android.shell.CMBeon2.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomReallocationPaymentSliderView extends FrameLayout implements SliderControl.ControlListener {

    public interface OnFuelChangeListener {
        void onValuesChanged(double leftValue, double rightValue);

        void onOutOfBound();
    }

    /**
     * Inclusive range for an entered amount; until setMax is called the upper bound is
     * Double.MAX_VALUE.
     */
    private double minValue = 0;

    @BindView(R.id.reallocation_payment_slider_out_of_bound_textView)
    TextView mOutOfBoundTextView;

    private double maxValue = Double.MAX_VALUE;

    VoucherHelper voucherHelper;

    /**
     * No-op default, so onControlChanged and flagOutOfBound can call the listener without a null
     * check until setOnChangeListener replaces it.
     */
    private OnFuelChangeListener changeListener = new OnFuelChangeListener() {
        @Override
        public void onValuesChanged(double leftValue, double rightValue) {
            // Do nothing
        }

        @Override
        public void onOutOfBound() {
            // do nothing
        }
    };

    private SliderControl leftControl;
    @BindView(R.id.reallocation_payment_slider_left_pound)
    ThreeStatesEditText mLeftPound;
    @BindView(R.id.reallocation_payment_slider_left_editText)
    ThreeStatesEditText mLeftEditText;
    private SliderControl rightControl;
    @BindView(R.id.reallocation_payment_slider_right_pound)
    ThreeStatesEditText mRightPound;
    @BindView(R.id.reallocation_payment_slider_right_editText)
    ThreeStatesEditText mRightEditText;
    private SliderControl seekBarControl;

    @BindView(R.id.reallocation_payment_slider_seekBar)
    SeekBar mSeekBar;

    public CustomReallocationPaymentSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Uses only base and max: the base as a share of max in tenths, rounded to the nearest step.
     * For example, 30 of 100 gives 3.0, which matches the seek bar's 0 to 10 scale.
     */
    private double computeStep(double base, double other, double max) {
        double step = base / max * 10.0;
        return Math.round(step);
    }

    private void hideOutOfBound() {
        if (mOutOfBoundTextView.getVisibility() != GONE) {
            mOutOfBoundTextView.setVisibility(GONE);
            leftControl.setErrorVisible(false);
            rightControl.setErrorVisible(false);
        }
    }

    /**
     * Both bounds are inclusive, so a value equal to minValue or maxValue passes.
     */
    private boolean isOutOfBounds(double value) {
        return value < minValue || value > maxValue;
    }

    /**
     * Errors on both text controls are cleared first, so only a control failing now shows one.
     */
    @Override
    public void onControlChanged(SliderControl control, double value, boolean fromUser) {
        leftControl.setErrorVisible(false);
        rightControl.setErrorVisible(false);
        double remainder;
        double newSeekStep;
        double leftValue;
        double rightValue;
        if (control == leftControl) {
            // An out-of-range edit returns early: the other controls and the seek bar keep their
            // old values, and the listener gets onOutOfBound instead of onValuesChanged.
            if (isOutOfBounds(value)) {
                flagOutOfBound(control);
                return;
            }
            remainder = maxValue - value;
            newSeekStep = computeStep(value, remainder, maxValue);
            // A user edit already shows its value in the field, so only calls through setLeftValue
            // write it back.
            if (!fromUser) {
                leftControl.setValue(value);
            }
            rightControl.setValue(remainder);
            seekBarControl.setValue(newSeekStep);
            leftValue = value;
            rightValue = remainder;
        } else if (control == rightControl) {
            if (isOutOfBounds(value)) {
                flagOutOfBound(control);
                return;
            }
            remainder = maxValue - value;
            newSeekStep = computeStep(remainder, value, maxValue);
            if (!fromUser) {
                rightControl.setValue(value);
            }
            leftControl.setValue(remainder);
            seekBarControl.setValue(newSeekStep);
            leftValue = remainder;
            rightValue = value;
        } else {
            // Progress p gives the right side (10 - p) tenths of the maximum. For example, p = 3
            // with maxValue 50 makes the right 35.0 and the left 15.0, both then rounded to pence.
            double dualValue = (10.0 - value) * maxValue / 10.0;
            dualValue = RoundingUtils.roundUpTo(dualValue, 2);
            rightValue = voucherHelper.roundToPence(dualValue);
            remainder = maxValue - rightValue;
            leftValue = voucherHelper.roundToPence(remainder);
            rightControl.setValue(rightValue);
            leftControl.setValue(leftValue);

            // After a seek change both text controls get the same editable state and the seek bar
            // takes focus away from the text fields.
            rightControl.setEditableState(false, true);
            leftControl.setEditableState(false, true);
            mSeekBar.requestFocus();
        }
        // Reached only after a valid change, so the out-of-bound text clears only then.
        hideOutOfBound();
        changeListener.onValuesChanged(leftValue, rightValue);
    }

    private void flagOutOfBound(SliderControl control) {
        control.setErrorVisible(true);
        showOutOfBound();
        changeListener.onOutOfBound();
    }

    /**
     * Injection comes first because the seek branch uses voucherHelper, and inflation and binding
     * come before any bound field is touched.
     */
    public void initView() {
        ((EONApplication) getContext()
                .getApplicationContext())
                .getAppComponent()
                .inject(this);
        FrameLayout.inflate(getContext(), R.layout.custom_reallocation_payment_slider, this);
        ButterKnife.bind(this, this);
        // One filter instance serves both fields; it holds only a compiled pattern.
        DecimalInputFilter filter = new DecimalInputFilter(5, 2);
        mLeftEditText.setFilters(new InputFilter[]{filter});
        leftControl = RangeInputBinder.bind(mLeftPound, mLeftEditText);
        leftControl.setListener(this);

        mRightEditText.setFilters(new InputFilter[]{filter});

        rightControl = RangeInputBinder.bind(mRightPound, mRightEditText);
        rightControl.setListener(this);

        // Ten steps, so each seek step is one tenth of maxValue.
        mSeekBar.setMax(10);
        mSeekBar.setProgress(0);
        seekBarControl = SeekBarBinder.bind(mSeekBar);
        seekBarControl.setListener(this);
    }

    /**
     * Runs the left-control path with fromUser false, so the value is range-checked and also
     * written to the field.
     */
    public void setLeftValue(double newRight) {
        onControlChanged(leftControl, newRight, false);
    }

    public void setMax(double newAmount) {
        maxValue = newAmount;
    }

    public void setMin(double newMinValue) {
        minValue = newMinValue;
    }

    public void setOnChangeListener(OnFuelChangeListener listener) {
        changeListener = listener;
    }

    public void setRightValue(double newRightVal) {
        onControlChanged(rightControl, newRightVal, false);
    }

    private void showOutOfBound() {
        if (mOutOfBoundTextView.getVisibility() != VISIBLE) {
            mOutOfBoundTextView.setVisibility(VISIBLE);
        }
    }

    public static class DecimalInputFilter implements InputFilter {
        private Pattern pattern;

        public DecimalInputFilter(int digits, int decimals) {
            // For 5 digits and 2 decimals the pattern becomes [0-9]{0,4}+((\.[0-9]{0,1})?)||(\.)?
            // using the digits-1 and decimals-1 counts.
            pattern = Pattern.compile("[0-9]{0," + (digits-1) + "}+((\\.[0-9]{0," + (decimals-1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The match is tested against dest, the text already in the field. When it fails, the
            // incoming characters are replaced by an empty string; otherwise null keeps them as
            // typed.
            Matcher matcher = pattern.matcher(dest);
            if(!matcher.matches())
                return emptyText();
            return nullText();
        }

        private CharSequence nullText() {
            return null;
        }

        private CharSequence emptyText() {
            return "";
        }
    }
}

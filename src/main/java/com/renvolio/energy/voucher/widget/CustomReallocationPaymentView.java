/*
 * A compound view showing a voucher total above the two-way slider, whose behaviour depends on a
 * FuelControl chosen by setMode. Dual mode shows the slider, while the two single-fuel modes hide
 * it but still route values into it. setMax sets both the bold total text and the slider's bound;
 * setFuel writes one value to the side the mode uses, with electricity on the left and gas on the
 * right.
 */
package com.renvolio.energy.voucher.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.grppl.android.shell.CMBeon2.R;

import java.text.DecimalFormat;

public class CustomReallocationPaymentView extends FrameLayout {

    public enum ReallocationMode {
        MODE_REALLOCATION_SINGLE_ELECTRICITY,
        MODE_REALLOCATION_SINGLE_GAS,
        MODE_REALLOCATION_DUAL
    }

    @BindView(R.id.custom_reallocation_payment_slider)
    CustomReallocationPaymentSliderView mSlider;

    @BindView(R.id.custom_reallocation_payment_amount)
    TextView mVoucherAmountTextView;

    private FuelControl controller;

    /**
     * DecimalFormat keeps up to two decimals and drops trailing zeros, so 10.0 shows as 10 and
     * 12.5 as 12.5.
     */
    private CharSequence formatAmount(double amount) {
        final String roundAmount = new DecimalFormat("#####0.##").format(amount);
        String format = getResources().getString(R.string.allocation_payment_slider_title);
        String text = String.format(format, roundAmount);
        // The bold span also covers the character just before the amount
        int start = text.indexOf(roundAmount) - 1;
        // setSpan's end is exclusive, so starting one character before the amount and adding its
        // length plus one ends right after its last digit; for "12.5" the span is five characters.
        int end = start +roundAmount.length()+1;

        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        return spannable;
    }

    private void setElectricity(double val) {
        controller.setLeftValue(val);
    }

    private void setGas(double val) {
        controller.setRightValue(val);
    }

    public CustomReallocationPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Binding must come before setMode, since each FuelControl holds the bound mSlider; dual is
     * the starting mode.
     */
    public void init() {
        FrameLayout.inflate(getContext(), R.layout.custom_reallocation_payment_view, this);
        ButterKnife.bind(this, this);
        setMode(ReallocationMode.MODE_REALLOCATION_DUAL);
    }

    /**
     * The bound goes first because the slider range-checks values and derives the remainder from
     * its max. For 20 and 30 the max is 50; the left value 20 sets the right to 30 and the seek
     * bar to 4, then the right value 30 sets the left back to 20.
     */
    public void setSplit(double electricity, double gas) {
        setMax(electricity + gas);
        setElectricity(electricity);
        setGas(gas);
    }

    /**
     * Goes to the left control in dual and electricity-only modes, and to the right control in
     * gas-only mode.
     */
    public void setFuel(double val) {
        controller.setFuelValue(val);
    }

    public void setMax(double max) {
        mVoucherAmountTextView.setText(formatAmount(max));
        controller.setMaxValue(max);
    }

    /**
     * Each call builds a new controller and sets the slider's visibility; the slider's max and
     * values are left as they were.
     */
    public void setMode(ReallocationMode mode) {
        if (mode == ReallocationMode.MODE_REALLOCATION_SINGLE_ELECTRICITY) {
            controller = new ElectricityOnlyControl(mSlider);
        } else if (mode == ReallocationMode.MODE_REALLOCATION_SINGLE_GAS) {
            controller = new GasOnlyControl(mSlider);
        } else {
            controller = new DualFuelControl(mSlider);
        }
    }

    public void setOnChangeFuelListener(CustomReallocationPaymentSliderView.OnFuelChangeListener listener) {
        mSlider.setOnChangeListener(listener);
    }

    /**
     * The mode controllers differ only in slider visibility and in which side setFuelValue writes;
     * each keeps its own slider reference alongside the inherited one.
     */
    private static class DualFuelControl extends FuelControl {

        private CustomReallocationPaymentSliderView slider2;

        public DualFuelControl(CustomReallocationPaymentSliderView slider) {
            super(slider);
            this.slider2 = slider;
            slider.setVisibility(View.VISIBLE);
        }

        @Override
        public void setFuelValue(double val) {
            slider2.setLeftValue(val);
        }
    }

    private static class GasOnlyControl extends FuelControl {

        private CustomReallocationPaymentSliderView slider4;

        public GasOnlyControl(CustomReallocationPaymentSliderView slider) {
            super(slider);
            this.slider4 = slider;
            slider.setVisibility(View.GONE);
        }

        @Override
        public void setFuelValue(double val) {
            slider4.setRightValue(val);
        }
    }

    private static class ElectricityOnlyControl extends FuelControl {

        private CustomReallocationPaymentSliderView slider3;

        public ElectricityOnlyControl(CustomReallocationPaymentSliderView slider) {
            super(slider);
            this.slider3 = slider;
            slider.setVisibility(View.GONE);
        }

        @Override
        public void setFuelValue(double val) {
            slider3.setLeftValue(val);
        }
    }

    /**
     * Base controller that forwards left, right and max calls straight to the slider.
     */
    private static abstract class FuelControl {

        protected CustomReallocationPaymentSliderView slider;

        public FuelControl(CustomReallocationPaymentSliderView slider) {
            this.slider = slider;
        }

        public void setLeftValue(double val) {
            slider.setLeftValue(val);
        }

        public void setRightValue(double val) {
            slider.setRightValue(val);
        }

        public void setMaxValue(double maxValue) {
            slider.setMax(maxValue);
        }

        public abstract void setFuelValue(double val);
    }
}

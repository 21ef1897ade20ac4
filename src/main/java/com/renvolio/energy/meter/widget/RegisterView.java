/*
 * Shows one meter register as a row with its title, its previous or estimated reading and a
 * digit-entry MeterInput, and switches an info panel and an error panel as that input gains focus,
 * loses focus or completes. The view listens to its own MeterInput, and those focus and completion
 * events decide which panel is visible before they are passed on to the owner's Callback.
 * setRegister must run before the title and cells are shown. setCallback must run before any focus
 * event or reset, because showInfo and showError call the callback directly.
 */
package com.renvolio.energy.meter.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.data.model.userdetails.Register;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

public class RegisterView extends LinearLayout implements MeterInput.MeterInputListener {

    @BindView(R.id.register_view_input)
    MeterInput mMeterInput;
    @BindView(R.id.register_view_info)
    LinearLayout mInfoView;
    @BindView(R.id.register_view_error)
    LinearLayout mErrorView;
    @BindView(R.id.register_view_title)
    TextView mTitle;
    @BindView(R.id.register_view_previous_reading)
    TextView mPreviousReading;

    /**
     * Register being shown; it is null until setRegister, so showRegister must not run before
     * then.
     */
    private Register register;
    private Callback callback;

    public RegisterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added by hand, so its root sits inside
        // this LinearLayout; binding against that child fills the @BindView fields.
        View child = LinearLayout.inflate(getContext(), R.layout.register_view, null);
        ButterKnife.bind(this, child);
        addView(child);

        // From here on, focus and completion events from the input reach onFocusRequested and
        // onCompletionChanged.
        mMeterInput.setOnMeterInputListener(this);
    }

    private void showRegister(int maxDigit) {
        mTitle.setText(register.getRateDescription());
        String prevReading;
        // An estimated reading uses a different label string; both strings format the same
        // readings text.
        if (register.isEstimated()) {
            prevReading = getResources().getString(R.string.meter_read_estimated_reading, register.getReadingsString());
        } else {
            prevReading = getResources().getString(R.string.meter_read_previous_reading, register.getReadingsString());
        }
        mPreviousReading.setText(prevReading);
        // The cell count comes from the register's digit count, and maxDigit is passed through to
        // MeterInput unchanged.
        mMeterInput.setCellCount(register.getDigits(), maxDigit);
    }

    // region PUBLIC

    public Register getRegister() {
        return register;
    }

    public String getText() {
        return mMeterInput.getText();
    }

    /**
     * True once anything has been typed, even fewer characters than the register has digits;
     * isInputActive reports completeness instead.
     */
    public boolean hasText() {
        return !mMeterInput.getText().isEmpty();
    }

    public boolean isInputActive() {
        return mMeterInput.isComplete();
    }

    /**
     * Returns this, so setup can be chained, for example new RegisterView(ctx).setRegister(reg,
     * 6).setCallback(cb).
     */
    public RegisterView setRegister(Register reg, int maxDigit) {
        this.register = reg;

        showRegister(maxDigit);
        return this;
    }

    /**
     * Clears the entry and hides both panels. Each hide still notifies the callback, so a callback
     * must already be set.
     */
    public void reset() {
        mMeterInput.clearText();
        showError(false);
        showInfo(false);
    }

    public RegisterView setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    // endregion

    // region MeterInputListener

    @Override
    public void onFocusRequested(boolean hasFocus) {
        // If the input is incomplete, gaining focus shows the info panel. Losing focus shows the
        // error panel only when something was typed, so an empty field that loses focus just hides
        // the error. A complete input changes neither panel here.
        if(hasFocus && !mMeterInput.isComplete()) showInfo(true);
        else if(!hasFocus && !mMeterInput.isComplete()) showError(mMeterInput.getText().length() != 0);
    }

    @Override
    public void onCompletionChanged(boolean complete) {
        if(complete)
        {
            // On completion the keyboard is hidden and both panels are cleared. The callback is
            // told in every case, with complete passed as its focus flag.
            AppUtils.hideKeyboard(getContext(), getFocusedChild());
            showInfo(false);
            showError(false);
        }

        if (callback != null) {
            callback.onFocusChanged(complete);
        }
    }

    // endregion

    // region CALLBACK

    public void showError(boolean setError) {
        // The callback hears of the change before the views update. Either call also hides an info
        // panel that is showing.
        callback.onErrorChanged(setError);

        // Set or reset error UI
        mErrorView.setVisibility(setError ? VISIBLE : GONE);
        mMeterInput.setErrorBorder(setError);

        if (mInfoView.getVisibility() == VISIBLE) {
            mInfoView.setVisibility(GONE);
        }
    }

    public void showInfo(boolean setInfo) {
        callback.onInfoChanged(setInfo, mInfoView);

        // Set or reset infoView
        mInfoView.setVisibility(setInfo ? VISIBLE : GONE);

        // Hiding a visible error also removes the input's error border, so the border and the
        // error panel stay in step.
        if (mErrorView.getVisibility() == VISIBLE) {
            mErrorView.setVisibility(GONE);
            mMeterInput.setErrorBorder(false);
        }
    }

    // endregion

    // region INTERFACE
    public interface Callback {
        void onEditingFinished();

        /**
         * Receives the completion flag from onCompletionChanged, not a view focus state.
         */
        void onFocusChanged(boolean hasFocus);

        void onErrorChanged(boolean hasError);

        /**
         * Receives the info panel view together with the flag, before its visibility changes.
         */
        void onInfoChanged(boolean hasInfo, LinearLayout infoView);
    }
    // endregion
}

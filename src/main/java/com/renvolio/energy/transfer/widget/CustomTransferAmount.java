/*
 * Edits a transfer amount for one energy type and checks it live against a range: at least
 * minimumAmount and at most that type's limit minus balance. Callers first store texts and limits
 * with setElectricityDisplay, setGasDisplay and setBalanceLimits, then call setEnergy, which reads
 * them for the header and info text and clears the input. Each edit runs the text watcher, which
 * parses the text, sets the error text and both fields' states, and reports the result to the
 * ValidationListener.
 */
package com.renvolio.energy.transfer.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.common.widget.ThreeStatesEditText;
import com.renvolio.energy.transfer.EnergyType;
import com.grppl.android.shell.CMBeon2.R;

import timber.log.Timber;

public class CustomTransferAmount extends FrameLayout implements View.OnFocusChangeListener {

    /**
     * Called after every edit of the input, including the clearing done by setEnergy; isEmpty is
     * true for unparseable text as well as for zero.
     */
    public interface ValidationListener {
        void onValidationChanged(boolean isValid, boolean isEmpty);
    }


    @BindView(R.id.custom_transfer_amount_icon)
    ImageView mIconImageView;

    @BindView(R.id.custom_transfer_amount_title)
    TextView mTitleTextView;

    @BindView(R.id.custom_transfer_amount_money)
    TextView mMoneyTextView;

    @BindView(R.id.custom_transfer_amount_credit_debit)
    TextView mCreditDebitTextView;

    @BindView(R.id.custom_transfer_amount_pound)
    ThreeStatesEditText mPoundEditText;

    @BindView(R.id.custom_transfer_amount_input)
    ThreeStatesEditText mInputEditText;

    @BindView(R.id.custom_transfer_amount_info)
    TextView mInfoTextView;

    @BindView(R.id.custom_transfer_amount_error)
    TextView mErrorTextView;

    private ValidationListener validationListener;

    /**
     * gasLimit is written by setElectricityDisplay and electricityLimit by setGasDisplay;
     * isWithinLimit and setEnergy both read them against balance.
     */
    private double gasLimit;
    private double electricityLimit;
    private EnergyType energy = EnergyType.ELECTRICITY;
    private double balance;
    private double minimumAmount;
    private boolean overdrawn;

    private String electricityMoneyText;
    private String electricityCreditDebitText;
    private String gasMoneyText;
    private String gasCreditDebitText;

    public CustomTransferAmount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this FrameLayout first, because ButterKnife.bind looks the
        // views up inside it.
        inflate(context, R.layout.custom_transfer_amount, this);
        ButterKnife.bind(this);

        hideError();

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: minimumAmount 5, electricityLimit 50 and balance 20 give the range 5 to
                // 30; "10" is valid, "40" shows the error, and "" or "abc" parse to null and stay
                // neutral.
                Double value = parseAmount(s.toString());
                boolean valid = isWithinLimit(value);
                // Zero counts as empty; if zero also lies in range, the listener gets valid and
                // empty both true.
                boolean empty = value == null || value == 0d;

                if (valid) {
                    hideError();
                    mPoundEditText.setFocusedState();
                    mInputEditText.setFocusedState();
                } else {
                    // Empty or unparseable input gets the neutral state without the error being
                    // shown.
                    if (empty) {
                        mPoundEditText.setNeutralState();
                        mInputEditText.setNeutralState();
                    } else {
                        showError();
                        mPoundEditText.setInvalidState();
                        mInputEditText.setInvalidState();
                    }
                }

                if (validationListener != null) {
                    validationListener.onValidationChanged(valid, empty);
                }
            }
        });

        mInputEditText.setOnFocusChangeListener(this);
    }

    public void hideError() {
        mErrorTextView.setVisibility(GONE);
    }

    public boolean isWithinLimit(Double value) {
        // The upper bound is the selected type's limit minus balance; NaN fails both comparisons,
        // so it counts as invalid but not empty.
        return value != null && value >= minimumAmount && (energy == EnergyType.ELECTRICITY ? value <= electricityLimit - balance : value <= gasLimit - balance);
    }

    public boolean isOverdrawn() {
        return overdrawn;
    }

    /**
     * Returns null instead of throwing on bad input. The exception and the text go to Timber.e.
     */
    public Double parseAmount(String amount) {
        Double value;
        try {
            // Double.valueOf trims surrounding whitespace and also accepts forms such as "1e2" or
            // "NaN"; an empty string throws and so becomes null.
            value = Double.valueOf(amount);
        } catch (NumberFormatException ex) {
            Timber.e(ex, "error parsing: %s", amount);
            value = null;
        }
        return value;
    }

    /**
     * Only balance, minimumAmount and overdrawn are kept; call this before setEnergy, whose info
     * text reads them.
     */
    public void setBalanceLimits(double minLimit, double balance, double minimumAmount, boolean overdrawn) {
        this.balance = balance;
        this.minimumAmount = minimumAmount;
        this.overdrawn = overdrawn;
    }

    public String getAmount() {
        return mInputEditText.getText().toString();
    }

    public EnergyType getEnergy() {
        return energy;
    }

    /**
     * Besides the electricity texts, stores the third argument as gasLimit, the cap used when gas
     * is selected.
     */
    public void setElectricityDisplay(String moneyText, String creditDebitText, double gasLimit) {
        electricityMoneyText = moneyText;
        electricityCreditDebitText = creditDebitText;
        this.gasLimit = gasLimit;
    }

    /**
     * Besides the gas texts, stores the third argument as electricityLimit, the cap used when
     * electricity is selected.
     */
    public void setGasDisplay(String moneyText, String creditDebitText, double electricityLimit) {
        gasMoneyText = moneyText;
        gasCreditDebitText = creditDebitText;
        this.electricityLimit = electricityLimit;
    }

    public void showError() {
        mErrorTextView.setVisibility(VISIBLE);
        mErrorTextView.announceForAccessibility(getResources().getString(R.string.transfer_amount_error));
    }

    public void setEnergy(EnergyType energy) {
        // energy is set before the input is cleared, so the watcher triggered by setText already
        // checks against the new type.
        this.energy = energy;

        // empty input field
        mInputEditText.setText("");
        hideError();

        if (energy == EnergyType.ELECTRICITY) {
            mIconImageView.setImageResource(R.drawable.icon_electricity_white);
            mTitleTextView.setText(R.string.transfer_amount_electricity);
            mMoneyTextView.setText(electricityMoneyText);
            mCreditDebitTextView.setText(electricityCreditDebitText);

            // The info text gets the minimum and the remaining room: minimum 5, limit 50 and
            // balance 20 give 5 and 30.
            mInfoTextView.setText(getContext().getString(R.string.transfer_amount_info,
                    minimumAmount, electricityLimit - balance));
        } else {
            mIconImageView.setImageResource(R.drawable.icon_gas_white);
            mTitleTextView.setText(R.string.transfer_amount_gas);
            mMoneyTextView.setText(gasMoneyText);
            mCreditDebitTextView.setText(gasCreditDebitText);

            mInfoTextView.setText(getContext().getString(R.string.transfer_amount_info,
                    minimumAmount, gasLimit - balance));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the input has this listener, but both fields follow its focus so the pound sign and
        // the amount change state together.
        mPoundEditText.onFocusStateChanged(hasFocus);
        mInputEditText.onFocusStateChanged(hasFocus);
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }
}

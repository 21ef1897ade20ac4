/*
 * Shows one selectable balance card for electricity or gas, chosen by a styled attribute read once
 * in init. The card starts loading with its children disabled; updateBalance ends loading, fills
 * the money, credit/debit and warning texts through the injected BalanceFormatter, and enables or
 * disables the card. A tap calls select, and checking the radio button recolours the card and
 * notifies the CheckListener. The card can be selected only while it has money text and the last
 * updateBalance passed disabled as false.
 */
package com.renvolio.energy.transfer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.res.values.attrs.widget.Styleable;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.balance.BalanceFormatter;
import com.grppl.android.shell.CMBeon2.R;

public class CustomTransferBalance extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    @Inject
    BalanceFormatter balanceFormatter;

    @BindView(R.id.custom_transfer_balance_radio)
    RadioButton mRadiobutton;

    @BindView(R.id.custom_transfer_balance_icon)
    ImageView mIconImageView;

    @BindView(R.id.custom_transfer_balance_title)
    TextView mTitleTextView;

    @BindView(R.id.custom_transfer_balance_loading)
    ImageView mLoadingImageView;

    @BindView(R.id.custom_transfer_balance_money)
    TextView mMoneyTextView;

    @BindView(R.id.custom_transfer_balance_credit_debit)
    TextView mCreditDebitTextView;

    @BindView(R.id.custom_transfer_balance_warning_container)
    View mWarningContainerView;

    @BindView(R.id.custom_transfer_balance_warning_value)
    TextView mWarningValuerTextView;

    private CheckListener checkListener;
    /**
     * Set only by updateBalance; select ignores calls while it is true.
     */
    private boolean disabled;
    private EnergyKind energyType = EnergyKind.ELECTRICITY;

    public CustomTransferBalance(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * The loading image and the warning views are left out, so their enabled state does not
     * change.
     */
    private void setChildrenEnabled(boolean isEnabled) {
        setEnabled(isEnabled);
        mRadiobutton.setEnabled(isEnabled);
        mIconImageView.setEnabled(isEnabled);
        mTitleTextView.setEnabled(isEnabled);
        mMoneyTextView.setEnabled(isEnabled);
        mCreditDebitTextView.setEnabled(isEnabled);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.custom_transfer_balance, this);

        ((EONApplication) getContext().getApplicationContext()).getAppComponent().inject(this);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(
                attrs, Styleable.CustomTransferBalance, defStyle, 0);

        if (a != null) {
            // Attribute index 0 holds the energy kind; a missing value reads as 0, which maps to
            // electricity.
            energyType = EnergyKind.fromType(a.getInt(0, 0));
        }
        a.recycle();

        switch (energyType) {
            case ELECTRICITY:
                mIconImageView.setImageResource(R.drawable.icon_electricity_grey);
                mTitleTextView.setText(R.string.custom_transfer_balance_electricity);
                break;

            case GAS:
                mIconImageView.setImageResource(R.drawable.icon_gas_grey);
                mTitleTextView.setText(R.string.custom_transfer_balance_gas);
                break;
        }

        showLoading();
        hideWarning();

        mRadiobutton.setOnCheckedChangeListener(this);
        // Starts with the unchecked grey background, like setChecked(false), except that the icon
        // stays grey rather than red.
        setBackgroundColor(getResources().getColor(R.color.rb_grey_3_50));
        setOnClickListener(v -> select(true));
    }

    /**
     * mRadiobutton.setChecked fires onCheckedChanged when the state changes, which calls this
     * again; that second call finds the state unchanged, so the recursion stops after one repeat.
     */
    private void setChecked(boolean isChecked) {
        int backgroundColor;
        int textColor;
        int iconDrawable;

        if (isChecked) {
            backgroundColor = getResources().getColor(R.color.rb_blue);
            textColor = getResources().getColor(R.color.rb_white);

            iconDrawable =
                    energyType == EnergyKind.ELECTRICITY ? R.drawable.icon_electricity_white
                            : R.drawable.icon_gas_white;
        } else {
            backgroundColor = getResources().getColor(R.color.rb_grey_3_50);
            textColor = getResources().getColor(R.color.rb_grey_1);

            iconDrawable =
                    energyType == EnergyKind.ELECTRICITY ? R.drawable.icon_electricity_red
                            : R.drawable.icon_gas_red;
        }

        setBackgroundColor(backgroundColor);
        mTitleTextView.setTextColor(textColor);
        mMoneyTextView.setTextColor(textColor);
        mCreditDebitTextView.setTextColor(textColor);
        mRadiobutton.setChecked(isChecked);
        mIconImageView.setImageResource(iconDrawable);
    }

    public boolean hasAmount() {
        // Empty money text makes the card unselectable and makes updateBalance hide its radio
        // button.
        return !TextUtils.isEmpty(mMoneyTextView.getText());
    }

    public void hideLoading() {
        mLoadingImageView.setVisibility(GONE);
    }

    public void hideWarning() {
        mWarningValuerTextView.setVisibility(GONE);
    }

    public void select(boolean selected) {
        // Example: select(true) on an enabled card with money text checks the radio button, and
        // onCheckedChanged then calls checkListener.onSelected once.
        if (hasAmount() && !disabled) {
            setChecked(selected);
        }
    }

    public void updateBalance(boolean disabled, String money, String creditDebit, String warning) {
        hideLoading();

        balanceFormatter.setTextOrHide(mMoneyTextView, money, null);
        balanceFormatter.setTextOrHide(mCreditDebitTextView, creditDebit, null);
        balanceFormatter.setTextOrHide(mWarningValuerTextView, warning, mWarningContainerView);

        if (hasAmount()) {
            mRadiobutton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the radio button's space, so the row does not
            // shift.
            mRadiobutton.setVisibility(View.INVISIBLE);
        }

        if (disabled) {
            setChildrenEnabled(false);
        } else {
            setChildrenEnabled(true);
        }
        // The flag is stored here only; showLoading and showWarning disable the children but leave
        // the flag as it was.
        this.disabled = disabled;
    }

    public void showLoading() {
        mLoadingImageView.setVisibility(VISIBLE);
        mMoneyTextView.setVisibility(INVISIBLE);
        ((AnimationDrawable) mLoadingImageView.getBackground()).start();
        mCreditDebitTextView.setVisibility(GONE);

        setChildrenEnabled(false);
    }

    public void showWarning() {
        setChildrenEnabled(false);

        // Only the value text is shown here; its container is not touched.
        mWarningValuerTextView.setVisibility(VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setChecked(isChecked);

        // The listener hears only about checking, never about unchecking.
        if (checkListener != null && isChecked) {
            checkListener.onSelected();
        }
    }

    public void setCheckListener(CheckListener listener) {
        checkListener = listener;
    }

    public interface CheckListener {
        void onSelected();
    }

    public enum EnergyKind {
        ELECTRICITY(0),
        GAS(1);

        static EnergyKind fromType(int type) {
            // Example: 0 gives ELECTRICITY, 1 gives GAS, and any other number, such as 7, falls
            // back to ELECTRICITY.
            return type == ELECTRICITY.mType ? ELECTRICITY : type == GAS.mType ? GAS : ELECTRICITY;
        }

        private final int mType;

        EnergyKind(int typeId) {
            mType = typeId;
        }
    }
}

/*
 * Shows one fuel's balance card: icon, title, a loading animation, the money value, a credit or
 * debit label, a warning row, and either a forecast row or weekly and predicted rows. Construction
 * binds the layout, injects the formatter, picks the card type from an XML attribute and starts in
 * the loading state. The two showBalance methods stop the loading image and fill each row through
 * BalanceFormatter.setTextOrHide, so an empty value hides its row.
 */
package com.renvolio.energy.balance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.bills.ids.Styleable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.balance.BalanceFormatter;
import com.grppl.android.shell.CMBeon2.R;

public class CustomEnergyBalance extends FrameLayout {

  public enum BalanceType {
    ELECTRICITY_BALANCE(0), GAS_BALANCE(1), ELECTRICITY_DEBT(2), GAS_DEBT(3);

    private final int mType;

    BalanceType(int type) {
      this.mType = type;
    }

    /**
     * Maps the XML attribute values 0 to 3 to a type; any other value gives ELECTRICITY_BALANCE,
     * the same as the attribute's default.
     */
    static BalanceType fromType(int type) {
      if (type == ELECTRICITY_BALANCE.mType) {
        return ELECTRICITY_BALANCE;
      } else if (type == GAS_BALANCE.mType) {
        return GAS_BALANCE;
      } else if (type == ELECTRICITY_DEBT.mType) {
        return ELECTRICITY_DEBT;
      } else if (type == GAS_DEBT.mType) {
        return GAS_DEBT;
      }
      return ELECTRICITY_BALANCE;
    }
  }

  @BindView(R.id.custom_energy_balance_icon) ImageView mIconImageView;

  @BindView(R.id.custom_energy_balance_title) TextView mTitleTextView;

  @BindView(R.id.custom_energy_balance_loading) ImageView mLoadingImageView;

  @BindView(R.id.custom_energy_balance_money) TextView mMoneyTextView;

  @BindView(R.id.custom_energy_balance_credit_debit) TextView mCreditDebitTextView;

  @BindView(R.id.custom_energy_balance_forecast_container) View mForecastContainerView;

  @BindView(R.id.custom_energy_balance_forecast_value) TextView mForecastValueTextView;

  @BindView(R.id.custom_energy_balance_weekly_container) View mWeeklyContainerView;

  @BindView(R.id.custom_energy_balance_weekly_value) TextView mWeeklyValueTextView;

  @BindView(R.id.custom_energy_balance_predicted_container) View mPredictedContainerView;

  @BindView(R.id.custom_energy_balance_predicted_value) TextView mPredictedValueTextView;

  @BindView(R.id.custom_energy_balance_warning_value) TextView mWarningValueTextView;

  /**
   * Filled by the app component's inject call in init; both showBalance methods and showError use
   * it.
   */
  BalanceFormatter formatter;

  private BalanceType balanceType = BalanceType.ELECTRICITY_BALANCE;

  public CustomEnergyBalance(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  /**
   * Returns null for a null forecast, which makes setTextOrHide hide the forecast row. Otherwise
   * the message is followed by a space and a day count: 0 gives the less-than-a-day text, 1 gives
   * the singular day word, and 5 gives 5 and the plural word.
   */
  private CharSequence buildForecastText(Integer forecastInDays) {
    SpannableStringBuilder builder = null;
    if (forecastInDays != null) {
      Context context = getContext();
      final String text = context.getString(R.string.custom_energy_balance_forecast_message);
      builder = new SpannableStringBuilder(text);
      builder.append(" ");
      if (forecastInDays == 0) {
        builder.append(context.getString(R.string.less_than_a_day));
      } else {
        builder.append(String.valueOf(forecastInDays));
        builder.append(" ");
        if (forecastInDays == 1) {
          builder.append(context.getString(R.string.custom_energy_balance_forecast_day));
        } else {
          builder.append(context.getString(R.string.custom_energy_balance_forecast_days));
        }
      }
      // Bold starts right after the message, so the space and the whole day part are bold while
      // the message itself is not.
      builder.setSpan(new StyleSpan(Typeface.BOLD), text.length(), builder.length(), 0);
    }
    return builder;
  }

  private void init(Context context, AttributeSet attrs, int defStyle) {
    inflate(context, R.layout.custom_energy_balance, this);
    // Binding must come before the type switch and showLoading below, which both use the views.
    ButterKnife.bind(this);
    ((EONApplication) (getContext().getApplicationContext())).getAppComponent().inject(this);

    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CustomEnergyBalance, defStyle,
        0);
    if (a != null) {
      // Index 0 of the styleable is read with default 0, so a card without the attribute is an
      // electricity balance.
      balanceType = BalanceType.fromType(a.getInt(0, 0));
    }
    a.recycle();

    // Only the two debt types show the weekly and predicted rows; the balance types hide them.
    switch (balanceType) {
      case ELECTRICITY_BALANCE:
        mIconImageView.setImageResource(R.drawable.icon_electricity_white);
        mTitleTextView.setText(R.string.custom_energy_balance_electricity);
        hideWeeklyAndPredicted();
        break;
      case GAS_BALANCE:
        mIconImageView.setImageResource(R.drawable.icon_gas_white);
        mTitleTextView.setText(R.string.custom_energy_balance_gas);
        hideWeeklyAndPredicted();
        break;
      case ELECTRICITY_DEBT:
        mIconImageView.setImageResource(R.drawable.icon_electricity_white);
        mTitleTextView.setText(R.string.custom_energy_balance_electricity_debt);
        showWeeklyAndPredicted();
        break;
      case GAS_DEBT:
        mIconImageView.setImageResource(R.drawable.icon_gas_white);
        mTitleTextView.setText(R.string.custom_energy_balance_gas_debt);
        showWeeklyAndPredicted();
        break;
    }

    showLoading();
    hideWarning();
  }

  public void showBalanceWithForecast(String currentBalance,
      String creditOrDebit,
      String warning,
      Integer forecast) {
    hideLoading();
    formatter.setTextOrHide(mMoneyTextView, currentBalance, null);
    formatter.setTextOrHide(mCreditDebitTextView, creditOrDebit, null);
    // The warning view serves as its own container, so an empty warning hides it.
    formatter.setTextOrHide(mWarningValueTextView, warning, mWarningValueTextView);
    formatter.setTextOrHide(mForecastValueTextView, buildForecastText(forecast),
        mForecastContainerView);
  }

  public void showBalanceWithPrediction(String currentBalance,
      String creditOrDebit,
      String warning,
      String weeklyUsage,
      String predicted) {
    hideLoading();
    formatter.setTextOrHide(mMoneyTextView, currentBalance, null);
    formatter.setTextOrHide(mCreditDebitTextView, creditOrDebit, null);
    formatter.setTextOrHide(mWarningValueTextView, warning, mWarningValueTextView);
    formatter.setTextOrHide(mWeeklyValueTextView, weeklyUsage, mWeeklyContainerView);
    formatter.setTextOrHide(mPredictedValueTextView, predicted, mPredictedContainerView);
  }

  /**
   * Reads the text, not the visibility. A show call with an empty balance hides the view but keeps
   * its old text, so once a value has been shown only clearBalance makes this false again.
   */
  public boolean hasMoneyValue() {
    return !TextUtils.isEmpty(mMoneyTextView.getText().toString());
  }

  public void hideWeeklyAndPredicted() {
    mWeeklyContainerView.setVisibility(View.GONE);
    mPredictedContainerView.setVisibility(View.GONE);
  }

  /**
   * Only the loading image is hidden; the money and credit views come back through setTextOrHide
   * in the show methods.
   */
  public void hideLoading() {
    mLoadingImageView.setVisibility(View.GONE);
  }

  public void hideWarning() {
    mWarningValueTextView.setVisibility(View.GONE);
  }

  public void showWeeklyAndPredicted() {
    mWeeklyContainerView.setVisibility(View.VISIBLE);
    mPredictedContainerView.setVisibility(View.VISIBLE);
  }

  public void showLoading() {
    mLoadingImageView.setVisibility(View.VISIBLE);
    mMoneyTextView.setVisibility(View.GONE);
    // Requires the loading image's background to be an AnimationDrawable; the cast fails for any
    // other drawable.
    AnimationDrawable frameAnimation = (AnimationDrawable) mLoadingImageView.getBackground();
    frameAnimation.start();
    mCreditDebitTextView.setVisibility(View.GONE);
    mForecastContainerView.setVisibility(View.GONE);
  }

  public void showWarning() {
    mWarningValueTextView.setVisibility(View.VISIBLE);
  }

  /**
   * Empties the values, so hasMoneyValue is false until a balance is shown again.
   */
  public void clearBalance() {
    // Visibility is left unchanged, so the emptied views stay on screen until a show method or
    // showLoading hides them.
    mMoneyTextView.setText(null);
    mCreditDebitTextView.setText(null);
    hideWarning();
  }

  /**
   * The balance could not be loaded: the warning row tells so.
   */
  public void showError() {
    // Only the warning row changes; the last money and credit values stay as they were.
    formatter.setTextOrHide(mWarningValueTextView,
        getContext().getString(R.string.account_smart_balance_status_error), mWarningValueTextView);
  }
}

/*
 * Looks up each of the twelve CustomEnergyBalance views by its id in the inflated layout and
 * stores it in the matching field. ButterKnife.bind in the view's init finds this class from the
 * target's class name plus _ViewBinding. Every lookup is required, so a layout that lacks one of
 * these ids, or holds one with the wrong view type, makes binding throw instead of leaving a null
 * field.
 */
package com.renvolio.energy.balance.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class CustomEnergyBalance_ViewBinding implements Unbinder {
  public CustomEnergyBalance_ViewBinding(CustomEnergyBalance target, View source) {
    // The icon and the loading image are cast to ImageView, and the labels and values to TextView.
    target.mIconImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_icon, "field " +
        "'mIconImageView'", ImageView.class);
    target.mTitleTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_title, "field 'mTitleTextView'",
            TextView.class);
    target.mLoadingImageView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_loading, "field 'mLoadingImageView'",
            ImageView.class);
    target.mMoneyTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_money, "field 'mMoneyTextView'",
            TextView.class);
    target.mCreditDebitTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_credit_debit, "field 'mCreditDebitTextView'", TextView.class);
    // Containers use findRequiredView with no cast, since the card only toggles their visibility.
    target.mForecastContainerView =
        butterknife.internal.Utils.findRequiredView(source, R.id.custom_energy_balance_forecast_container, "field " +
            "'mForecastContainerView'");
    target.mForecastValueTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_forecast_value, "field 'mForecastValueTextView'", TextView.class);
    target.mWeeklyContainerView =
        butterknife.internal.Utils.findRequiredView(source, R.id.custom_energy_balance_weekly_container, "field " +
            "'mWeeklyContainerView'");
    target.mWeeklyValueTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_weekly_value, "field 'mWeeklyValueTextView'", TextView.class);
    target.mPredictedContainerView =
        butterknife.internal.Utils.findRequiredView(source, R.id.custom_energy_balance_predicted_container, "field " +
            "'mPredictedContainerView'");
    target.mPredictedValueTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_predicted_value, "field 'mPredictedValueTextView'", TextView.class);
    target.mWarningValueTextView =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_energy_balance_warning_value, "field 'mWarningValueTextView'", TextView.class);
  }

  /**
   * Nothing is released on unbind; the view keeps its field references.
   */
  @Override
  public void unbind() {
  }
}

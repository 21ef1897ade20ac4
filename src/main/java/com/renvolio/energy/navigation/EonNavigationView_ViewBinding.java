/*
 * Connects EonNavigationView's widget fields to the views with matching ids under a given root,
 * all inside the constructor. The layout must therefore already contain every listed id when the
 * binding is created. Each lookup is required: ButterKnife's Utils throws an IllegalStateException
 * that names the field, taken from the description string, when an id is missing or the view has
 * another class.
 */
package com.renvolio.energy.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

/**
 * ButterKnife.bind finds this class by the target's class name plus the _ViewBinding suffix and
 * calls this constructor.
 */
public class EonNavigationView_ViewBinding implements Unbinder {
  /**
   * Only views under source are searched, so a view in another hierarchy is not found even if it
   * has the id.
   */
  public EonNavigationView_ViewBinding(EonNavigationView target, View source) {
    // The AsType lookups cast to the given class and fail here, naming the field, instead of
    // failing later with a ClassCastException.
    target.mAccountSpinner = Utils.findRequiredViewAsType(source, R.id.navigation_spinner, "field 'mAccountSpinner'", Spinner.class);
    target.mSpinnerArrow = Utils.findRequiredViewAsType(source, R.id.navigation_spinner_arrow, "field 'mSpinnerArrow'", ImageView.class);
    // A plain View lookup, so the container may be any view class.
    target.mSpinnerContainer = Utils.findRequiredView(source, R.id.navigation_spinner_container, "field 'mSpinnerContainer'");
    // Every item from here on must be a NavigationItemView in the layout; each of those binds its
    // own children in its constructor, before this lookup runs.
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.navigation_dashboard, "field 'mDashboardView'", NavigationItemView.class);
    target.mTopUpByCardView = Utils.findRequiredViewAsType(source, R.id.navigation_top_up_by_card, "field 'mTopUpByCardView'", NavigationItemView.class);
    target.mTopUpByVoucherView = Utils.findRequiredViewAsType(source, R.id.navigation_top_up_by_voucher, "field 'mTopUpByVoucherView'", NavigationItemView.class);
    target.mAccountBalanceView = Utils.findRequiredViewAsType(source, R.id.navigation_account_balance, "field 'mAccountBalanceView'", NavigationItemView.class);
    target.mTransferView = Utils.findRequiredViewAsType(source, R.id.navigation_transfer, "field 'mTransferView'", NavigationItemView.class);
    target.mMeterReadView = Utils.findRequiredViewAsType(source, R.id.navigation_meter_read, "field 'mMeterReadView'", NavigationItemView.class);
    target.mBillAndTransactionsView = Utils.findRequiredViewAsType(source, R.id.navigation_bills_and_transactions, "field 'mBillAndTransactionsView'", NavigationItemView.class);
    target.mMakePaymentView = Utils.findRequiredViewAsType(source, R.id.navigation_make_payment, "field 'mMakePaymentView'", NavigationItemView.class);
    target.mEonSeeView = Utils.findRequiredViewAsType(source, R.id.navigation_eon_see, "field 'mEonSeeView'", NavigationItemView.class);
    target.mCheckYourTariff = Utils.findRequiredViewAsType(source, R.id.navigation_check_tariff, "field 'mCheckYourTariff'", NavigationItemView.class);
    target.mTrackerView = Utils.findRequiredViewAsType(source, R.id.navigation_tracker, "field 'mTrackerView'", NavigationItemView.class);
    target.mAnnouncementsView = Utils.findRequiredViewAsType(source, R.id.navigation_announcements, "field 'mAnnouncementsView'", NavigationItemView.class);
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.navigation_login, "field 'mLoginView'", NavigationItemView.class);
    target.mEnergyAdviceView = Utils.findRequiredViewAsType(source, R.id.navigation_energy_advice, "field 'mEnergyAdviceView'", NavigationItemView.class);
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.navigation_contact, "field 'mContactView'", NavigationItemView.class);
    target.mMyAccountView = Utils.findRequiredViewAsType(source, R.id.navigation_my_account, "field 'mMyAccountView'", NavigationItemView.class);
    target.mExternalLinksView = Utils.findRequiredViewAsType(source, R.id.navigation_external_links, "field 'mExternalLinksView'", NavigationItemView.class);
    target.mHelpAndSupportView = Utils.findRequiredViewAsType(source, R.id.navigation_help_and_support, "field 'mHelpAndSupportView'", NavigationItemView.class);
    target.mInfoAndCreditsView = Utils.findRequiredViewAsType(source, R.id.navigation_info_and_credits, "field 'mInfoAndCreditsView'", NavigationItemView.class);
    target.mDebugSettingsView = Utils.findRequiredViewAsType(source, R.id.navigation_debug_settings, "field 'mDebugSettingsView'", NavigationItemView.class);
    // The lookups run in order, so a missing id stops the constructor and leaves every field after
    // it unset.
    target.mLogoutView = Utils.findRequiredViewAsType(source, R.id.navigation_logout, "field 'mLogoutView'", NavigationItemView.class);
  }

  @Override
  public void unbind() {
  }
}

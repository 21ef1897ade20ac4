package com.renvolio.energy.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

public class EonNavigationView_ViewBinding implements Unbinder {
  public EonNavigationView_ViewBinding(EonNavigationView target, View source) {
    target.mAccountSpinner = c_2.d(source, R.id.navigation_spinner, "field 'mAccountSpinner'", Spinner.class);
    target.mSpinnerArrow = c_2.d(source, R.id.navigation_spinner_arrow, "field 'mSpinnerArrow'", ImageView.class);
    target.mSpinnerContainer = c_2.c(source, R.id.navigation_spinner_container, "field 'mSpinnerContainer'");
    target.mDashboardView = c_2.d(source, R.id.navigation_dashboard, "field 'mDashboardView'", NavigationItemView.class);
    target.mTopUpByCardView = c_2.d(source, R.id.navigation_top_up_by_card, "field 'mTopUpByCardView'", NavigationItemView.class);
    target.mTopUpByVoucherView = c_2.d(source, R.id.navigation_top_up_by_voucher, "field 'mTopUpByVoucherView'", NavigationItemView.class);
    target.mAccountBalanceView = c_2.d(source, R.id.navigation_account_balance, "field 'mAccountBalanceView'", NavigationItemView.class);
    target.mTransferView = c_2.d(source, R.id.navigation_transfer, "field 'mTransferView'", NavigationItemView.class);
    target.mMeterReadView = c_2.d(source, R.id.navigation_meter_read, "field 'mMeterReadView'", NavigationItemView.class);
    target.mBillAndTransactionsView = c_2.d(source, R.id.navigation_bills_and_transactions, "field 'mBillAndTransactionsView'", NavigationItemView.class);
    target.mMakePaymentView = c_2.d(source, R.id.navigation_make_payment, "field 'mMakePaymentView'", NavigationItemView.class);
    target.mEonSeeView = c_2.d(source, R.id.navigation_eon_see, "field 'mEonSeeView'", NavigationItemView.class);
    target.mCheckYourTariff = c_2.d(source, R.id.navigation_check_tariff, "field 'mCheckYourTariff'", NavigationItemView.class);
    target.mTrackerView = c_2.d(source, R.id.navigation_tracker, "field 'mTrackerView'", NavigationItemView.class);
    target.mAnnouncementsView = c_2.d(source, R.id.navigation_announcements, "field 'mAnnouncementsView'", NavigationItemView.class);
    target.mLoginView = c_2.d(source, R.id.navigation_login, "field 'mLoginView'", NavigationItemView.class);
    target.mEnergyAdviceView = c_2.d(source, R.id.navigation_energy_advice, "field 'mEnergyAdviceView'", NavigationItemView.class);
    target.mContactView = c_2.d(source, R.id.navigation_contact, "field 'mContactView'", NavigationItemView.class);
    target.mMyAccountView = c_2.d(source, R.id.navigation_my_account, "field 'mMyAccountView'", NavigationItemView.class);
    target.mExternalLinksView = c_2.d(source, R.id.navigation_external_links, "field 'mExternalLinksView'", NavigationItemView.class);
    target.mHelpAndSupportView = c_2.d(source, R.id.navigation_help_and_support, "field 'mHelpAndSupportView'", NavigationItemView.class);
    target.mInfoAndCreditsView = c_2.d(source, R.id.navigation_info_and_credits, "field 'mInfoAndCreditsView'", NavigationItemView.class);
    target.mDebugSettingsView = c_2.d(source, R.id.navigation_debug_settings, "field 'mDebugSettingsView'", NavigationItemView.class);
    target.mLogoutView = c_2.d(source, R.id.navigation_logout, "field 'mLogoutView'", NavigationItemView.class);
  }
}

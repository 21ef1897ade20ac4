package com.renvolio.energy.balance;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Writes dependencies straight into the fragment's package-visible fields. Each method sets one
 * field with no checks, so a field stays null until its method has run.
 */
public final class AccountSmartBalanceFragmentInjector {
  public static void injectBalanceService(AccountSmartBalanceFragment fragment,
      PaygBalanceLoader balanceService) {
    fragment.balanceService = balanceService;
  }

  public static void injectBalanceHelper(AccountSmartBalanceFragment fragment,
      BalanceFormatter balanceHelper) {
    fragment.balanceHelper = balanceHelper;
  }

  public static void injectEligibility(AccountSmartBalanceFragment fragment,
      AccountInfoHelper eligibility) {
    fragment.eligibility = eligibility;
  }

  public static void injectLoadingIndicator(AccountSmartBalanceFragment fragment,
      PushNotificationManager akamaii) {
    fragment.loadingIndicator = akamaii;
  }

  public static void injectAccountSession(AccountSmartBalanceFragment fragment,
      UserSession accountSession) {
    fragment.accountSession = accountSession;
  }

  public static void injectAnalytics(AccountSmartBalanceFragment fragment, Tracker analytics) {
    fragment.analytics = analytics;
  }
}

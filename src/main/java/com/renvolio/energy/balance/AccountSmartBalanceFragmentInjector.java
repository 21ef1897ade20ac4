/*
 * Gives an AccountSmartBalanceFragment its collaborators by plain field assignment. Each static
 * method writes one dependency into a package-visible field of the given fragment and does nothing
 * else. Nothing is checked for null, so a missing dependency only shows when the fragment first
 * reads that field, and every setter must run before then.
 */
package com.renvolio.energy.balance;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class AccountSmartBalanceFragmentInjector {
  public static void setBalanceLoader(AccountSmartBalanceFragment fragment,
      PaygBalanceLoader balanceService) {
    fragment.balanceService = balanceService;
  }

  public static void setBalanceFormatter(AccountSmartBalanceFragment fragment,
      BalanceFormatter balanceHelper) {
    fragment.balanceHelper = balanceHelper;
  }

  /**
   * The method name, the parameter type and the field name all differ here, so trace uses through
   * the eligibility field.
   */
  public static void setBaseIdProvider(AccountSmartBalanceFragment fragment,
      AccountInfoHelper eligibility) {
    fragment.eligibility = eligibility;
  }

  public static void setPushNotificationManager(AccountSmartBalanceFragment fragment,
      PushNotificationManager pushNotificationManager) {
    fragment.pushNotificationManager = pushNotificationManager;
  }

  public static void setAccountSummaryCache(AccountSmartBalanceFragment fragment,
      UserSession accountSession) {
    fragment.accountSession = accountSession;
  }

  public static void setTracker(AccountSmartBalanceFragment fragment, Tracker analytics) {
    fragment.analytics = analytics;
  }
}

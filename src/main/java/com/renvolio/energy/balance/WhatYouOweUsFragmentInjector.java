/*
 * Gives a WhatYouOweUsFragment its collaborators: each static method writes one dependency into a
 * package-visible field of the given fragment without any checks, so each must run before the
 * fragment reads that field. Unlike the smart-balance injector, it supplies a DataSource instead
 * of a balance loader.
 */
package com.renvolio.energy.balance;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class WhatYouOweUsFragmentInjector {
  public static void setBalanceFormatter(WhatYouOweUsFragment fragment,
      BalanceFormatter balanceHelper) {
    fragment.balanceHelper = balanceHelper;
  }

  public static void setDataSource(WhatYouOweUsFragment fragment, DataSource dataSource) {
    fragment.dataSource = dataSource;
  }

  /**
   * Stores the AccountInfoHelper in the eligibility field, whatever the method's name suggests.
   */
  public static void setBaseIdProvider(WhatYouOweUsFragment fragment,
      AccountInfoHelper eligibility) {
    fragment.eligibility = eligibility;
  }

  public static void setPushNotificationManager(WhatYouOweUsFragment fragment,
      PushNotificationManager pushNotificationManager) {
    fragment.pushNotificationManager = pushNotificationManager;
  }

  public static void setAccountSummaryCache(WhatYouOweUsFragment fragment,
      UserSession accountSession) {
    fragment.accountSession = accountSession;
  }

  public static void setTracker(WhatYouOweUsFragment fragment, Tracker analytics) {
    fragment.analytics = analytics;
  }
}

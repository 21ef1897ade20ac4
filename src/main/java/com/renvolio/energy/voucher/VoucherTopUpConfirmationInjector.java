/*
 * Static setters that wire VoucherTopUpConfirmationFragment's data source, account helper, session
 * and analytics tracker by direct field assignment. The analytics setter writes the field
 * analyticsTracker, and none of the setters checks for null.
 */
package com.renvolio.energy.voucher;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class VoucherTopUpConfirmationInjector {
  public static void setDataSource(VoucherTopUpConfirmationFragment instance, DataSource dataSource) {
    instance.dataSource = dataSource;
  }

  public static void setAccountHelper(VoucherTopUpConfirmationFragment instance,
      AccountInfoHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void setSession(VoucherTopUpConfirmationFragment instance, UserSession session) {
    instance.session = session;
  }

  public static void setAnalytics(VoucherTopUpConfirmationFragment instance,
      Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}

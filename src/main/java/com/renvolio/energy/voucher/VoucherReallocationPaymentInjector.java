/*
 * Each setter writes one dependency directly with no checks, so a null argument leaves the field
 * null. The fields must be package-private for this class in the same package to reach them, and
 * the setters can run in any order.
 */
package com.renvolio.energy.voucher;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Field setters for VoucherReallocationPaymentFragment. setAnalytics fills analyticsTracker.
 */
public final class VoucherReallocationPaymentInjector {
  public static void setBalanceFormatter(VoucherReallocationPaymentFragment instance,
      BalanceFormatter balanceFormatter) {
    instance.balanceFormatter = balanceFormatter;
  }

  public static void setDataSource(VoucherReallocationPaymentFragment instance,
      DataSource dataSource) {
    instance.dataSource = dataSource;
  }

  public static void setAccountHelper(VoucherReallocationPaymentFragment instance,
      AccountInfoHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  /**
   * Stores the push notification manager; the target field is pushNotificationManager, not a
   * loading indicator.
   */
  public static void setLoadingIndicator(VoucherReallocationPaymentFragment instance,
      PushNotificationManager pushNotificationManager) {
    instance.pushNotificationManager = pushNotificationManager;
  }

  public static void setSession(VoucherReallocationPaymentFragment instance, UserSession session) {
    instance.session = session;
  }

  public static void setAnalytics(VoucherReallocationPaymentFragment instance,
      Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void setVoucherHelper(VoucherReallocationPaymentFragment instance,
      VoucherHelper voucherHelper) {
    instance.voucherHelper = voucherHelper;
  }
}

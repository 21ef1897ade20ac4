package com.renvolio.energy.voucher;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Field setters for VoucherReallocationPaymentFragment. Several names do not line up:
 * setBalanceRepository takes a BalanceFormatter into refreshPolicy, setAnalytics fills
 * analyticsTracker, and setVoucherHelper fills navigator. Search by field name when renaming
 * either side.
 */
public final class VoucherReallocationPaymentInjector {
  public static void setBalanceRepository(VoucherReallocationPaymentFragment instance,
      BalanceFormatter refreshPolicy) {
    instance.refreshPolicy = refreshPolicy;
  }

  public static void setDataSource(VoucherReallocationPaymentFragment instance,
      DataSource dataSource) {
    instance.dataSource = dataSource;
  }

  public static void setAccountHelper(VoucherReallocationPaymentFragment instance,
      AccountInfoHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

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
    instance.navigator = voucherHelper;
  }
}

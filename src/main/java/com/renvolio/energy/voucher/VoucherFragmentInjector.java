/*
 * Static setters that assign each dependency of a TopUpByVoucherFragment straight into its
 * package-private field, one setter per field, with no null checks.
 */
package com.renvolio.energy.voucher;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class VoucherFragmentInjector {
  public static void setDataSource(TopUpByVoucherFragment instance, DataSource dataSource) {
    instance.dataSource = dataSource;
  }

  public static void setAccountHelper(TopUpByVoucherFragment instance, AccountInfoHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  /**
   * Writes the push notification manager field; no loading indicator is involved despite the
   * method name.
   */
  public static void setLoadingIndicator(TopUpByVoucherFragment instance,
      PushNotificationManager pushNotificationManager) {
    instance.pushNotificationManager = pushNotificationManager;
  }

  public static void setSession(TopUpByVoucherFragment instance, UserSession session) {
    instance.session = session;
  }

  public static void setAnalytics(TopUpByVoucherFragment instance, Tracker analytics) {
    instance.analytics = analytics;
  }

  public static void setVoucherHelper(TopUpByVoucherFragment instance, VoucherHelper voucherHelper) {
    instance.voucherHelper = voucherHelper;
  }
}

/*
 * Static setters that assign VoucherTopUpThankFragment's push notification manager, session and
 * analytics tracker fields directly; setLoadingIndicator is the one that stores the push
 * notification manager.
 */
package com.renvolio.energy.voucher;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class VoucherTopUpThankInjector {
  public static void setLoadingIndicator(VoucherTopUpThankFragment instance,
      PushNotificationManager pushNotificationManager) {
    instance.pushNotificationManager = pushNotificationManager;
  }

  public static void setSession(VoucherTopUpThankFragment instance, UserSession session) {
    instance.session = session;
  }

  public static void setAnalytics(VoucherTopUpThankFragment instance, Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}

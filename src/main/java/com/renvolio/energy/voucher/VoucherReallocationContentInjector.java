/*
 * Static setters for VoucherReallocationPaymentContentFragment that store each dependency in a
 * differently named package-private field: the account helper in accountChecks, the session in
 * accountProvider and the voucher helper in voucherLogic.
 */
package com.renvolio.energy.voucher;

import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class VoucherReallocationContentInjector {
  public static void setAccountHelper(VoucherReallocationPaymentContentFragment instance,
      AccountInfoHelper accountHelper) {
    instance.accountChecks = accountHelper;
  }

  public static void setSession(VoucherReallocationPaymentContentFragment instance,
      UserSession accountProvider) {
    instance.accountProvider = accountProvider;
  }

  public static void setVoucherHelper(VoucherReallocationPaymentContentFragment instance,
      VoucherHelper voucherHelper) {
    instance.voucherLogic = voucherHelper;
  }
}

/*
 * Adapts AppModule.provideVoucher to a javax.inject Provider of VoucherHelper.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.voucher.VoucherHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VoucherFactory implements Provider<VoucherHelper> {
  private final AppModule module;

  public VoucherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VoucherHelper get() {
    // Each get calls the module again and receives a new VoucherHelper; if the module returned
    // null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideVoucher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VoucherFactory create(AppModule module) {
    return new VoucherFactory(module);
  }

  /** Proxies {@link AppModule#provideVoucher}. */
  public static VoucherHelper proxyProvideVoucher(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideVoucher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

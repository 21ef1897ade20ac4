/*
 * Adapts AppModule.provideTransfer to a javax.inject Provider of TransferAmountFormatter.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.transfer.TransferAmountFormatter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TransferFactory implements Provider<TransferAmountFormatter> {
  private final AppModule module;

  public TransferFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TransferAmountFormatter get() {
    // Each get has the module build a new TransferAmountFormatter on the app, with nothing cached
    // here; if the module returned null, checkNotNull throws NullPointerException with the
    // message.
    return Preconditions.checkNotNull(
        module.provideTransfer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TransferFactory create(AppModule module) {
    return new TransferFactory(module);
  }

  /** Proxies {@link AppModule#provideTransfer}. */
  public static TransferAmountFormatter proxyProvideTransfer(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideTransfer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts AppModule.provideBalanceSettings to a javax.inject Provider of BalanceFormatter.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.balance.BalanceFormatter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BalanceSettingsFactory implements Provider<BalanceFormatter> {
  private final AppModule module;

  public BalanceSettingsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BalanceFormatter get() {
    // Calls the module anew on each get, so every call yields a new BalanceFormatter;
    // Preconditions.checkNotNull throws NullPointerException with the message if the module
    // returned null.
    return Preconditions.checkNotNull(
        module.provideBalanceSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BalanceSettingsFactory create(AppModule module) {
    return new BalanceSettingsFactory(module);
  }

  /** Proxies {@link AppModule#provideBalanceSettings}. */
  public static BalanceFormatter proxyProvideBalanceSettings(AppModule instance) {
    // Same call and null check without a factory object, for code that already holds the module.
    return Preconditions.checkNotNull(
        instance.provideBalanceSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

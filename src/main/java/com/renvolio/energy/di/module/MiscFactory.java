/*
 * Adapts AppModule.provideMisc to a javax.inject Provider of AccountInfoHelper.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.misc.AccountInfoHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MiscFactory implements Provider<AccountInfoHelper> {
  private final AppModule module;

  public MiscFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AccountInfoHelper get() {
    // Each get has the module build a new AccountInfoHelper on the app; if the module returned
    // null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideMisc(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MiscFactory create(AppModule module) {
    return new MiscFactory(module);
  }

  /** Proxies {@link AppModule#provideMisc}. */
  public static AccountInfoHelper proxyProvideMisc(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideMisc(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

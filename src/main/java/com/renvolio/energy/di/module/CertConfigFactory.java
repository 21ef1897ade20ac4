/*
 * Adapts AppModule.provideCertConfig to a javax.inject Provider of BooleanHolder.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.util.BooleanHolder;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CertConfigFactory implements Provider<BooleanHolder> {
  private final AppModule module;

  public CertConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BooleanHolder get() {
    // Each get reads the conf_validate_server_cert resource again through the module and returns a
    // new holder; a null result makes checkNotNull throw NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideCertConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CertConfigFactory create(AppModule module) {
    return new CertConfigFactory(module);
  }

  /** Proxies {@link AppModule#provideCertConfig}. */
  public static BooleanHolder proxyProvideCertConfig(AppModule instance) {
    // Same call and null check, taking the module directly.
    return Preconditions.checkNotNull(
        instance.provideCertConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

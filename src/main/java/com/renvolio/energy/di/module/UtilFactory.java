/*
 * Adapts AppModule.provideUtil to a javax.inject Provider of UrlBuilder.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.util.UrlBuilder;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UtilFactory implements Provider<UrlBuilder> {
  private final AppModule module;

  public UtilFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UrlBuilder get() {
    // Every get returns a new UrlBuilder from the module; if the module returned null,
    // checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilFactory create(AppModule module) {
    return new UtilFactory(module);
  }

  /** Proxies {@link AppModule#provideUtil}. */
  public static UrlBuilder proxyProvideUtil(AppModule instance) {
    // Same call and null check, taking the module directly.
    return Preconditions.checkNotNull(
        instance.provideUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

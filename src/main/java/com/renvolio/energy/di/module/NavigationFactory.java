/*
 * Adapts AppModule.provideNavigator to a javax.inject Provider of DeepLinkHandler.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.navigation.DeepLinkHandler;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationFactory implements Provider<DeepLinkHandler> {
  private final AppModule module;

  public NavigationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkHandler get() {
    // Every call to get constructs a new DeepLinkHandler on the app through the module; if the
    // module returned null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NavigationFactory create(AppModule module) {
    return new NavigationFactory(module);
  }

  /** Proxies {@link AppModule#provideNavigator}. */
  public static DeepLinkHandler proxyProvideNavigator(AppModule instance) {
    // Same call and null check, taking the module directly.
    return Preconditions.checkNotNull(
        instance.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

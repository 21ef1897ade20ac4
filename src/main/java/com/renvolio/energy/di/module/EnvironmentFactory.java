/*
 * Adapts AppModule.provideEnvironment to a javax.inject Provider of Flag.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.util.Flag;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EnvironmentFactory implements Provider<Flag> {
  private final AppModule module;

  public EnvironmentFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Flag get() {
    // Each get rereads the conf_production resource through the module and wraps it in a new Flag;
    // if the module returned null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EnvironmentFactory create(AppModule module) {
    return new EnvironmentFactory(module);
  }

  /** Proxies {@link AppModule#provideEnvironment}. */
  public static Flag proxyProvideEnvironment(AppModule instance) {
    // Same call and null check, taking the module directly.
    return Preconditions.checkNotNull(
        instance.provideEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

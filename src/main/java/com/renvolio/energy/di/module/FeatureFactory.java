/*
 * Adapts AppModule.provideFeature to a javax.inject Provider of ValidatedInput.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.contactdetails2.ValidatedInput;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeatureFactory implements Provider<ValidatedInput> {
  private final AppModule module;

  public FeatureFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ValidatedInput get() {
    // The module constructs a new ValidatedInput for every get, so no two callers share one
    // through this factory; if the module returned null, checkNotNull throws NullPointerException
    // with the message.
    return Preconditions.checkNotNull(
        module.provideFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FeatureFactory create(AppModule module) {
    return new FeatureFactory(module);
  }

  /** Proxies {@link AppModule#provideFeature}. */
  public static ValidatedInput proxyProvideFeature(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts AppModule.provideDevice to a javax.inject Provider of Tracker.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.analytics.Tracker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceFactory implements Provider<Tracker> {
  private final AppModule module;

  public DeviceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    // Each get asks the module again, which returns a new CompositeAnalyticsTracker; if the module
    // returned null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideDevice(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeviceFactory create(AppModule module) {
    return new DeviceFactory(module);
  }

  /** Proxies {@link AppModule#provideDevice}. */
  public static Tracker proxyProvideDevice(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideDevice(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

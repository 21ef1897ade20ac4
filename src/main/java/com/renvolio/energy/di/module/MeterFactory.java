/*
 * Adapts AppModule.provideMeter to a javax.inject Provider of TorchController. It takes a Tracker
 * from its Provider on each get, and the module picks the implementation by SDK level.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.meter.torch.TorchController;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MeterFactory implements Provider<TorchController> {
  private final AppModule module;

  /**
   * Supplies the Tracker handed to whichever meter reader is built.
   */
  private final Provider<Tracker> deviceProvider;

  public MeterFactory(AppModule module, Provider<Tracker> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public TorchController get() {
    // A Tracker is fetched first, then the module returns MeterReaderModern on SDK 23 and above or
    // MeterReaderLegacy below; if the module returned null, checkNotNull throws
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideMeter(deviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MeterFactory create(
      AppModule module, Provider<Tracker> deviceProvider) {
    return new MeterFactory(module, deviceProvider);
  }

  /** Proxies {@link AppModule#provideMeter}. */
  public static TorchController proxyProvideMeter(AppModule instance, Tracker tracker) {
    // Same call and null check, given a ready Tracker.
    return Preconditions.checkNotNull(
        instance.provideMeter(tracker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

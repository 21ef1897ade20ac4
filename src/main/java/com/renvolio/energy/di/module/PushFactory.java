/*
 * Adapts AppModule.providePush to a javax.inject Provider of PushNotificationManager.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.pushnotifications.PushNotificationManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PushFactory implements Provider<PushNotificationManager> {
  private final AppModule module;

  public PushFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PushNotificationManager get() {
    // Each get creates a new manager and runs its initialize with the app before returning it; if
    // the module returned null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.providePush(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PushFactory create(AppModule module) {
    return new PushFactory(module);
  }

  /** Proxies {@link AppModule#providePush}. */
  public static PushNotificationManager proxyProvidePush(AppModule instance) {
    // Same construction, initialization and null check, taking the module directly.
    return Preconditions.checkNotNull(
        instance.providePush(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

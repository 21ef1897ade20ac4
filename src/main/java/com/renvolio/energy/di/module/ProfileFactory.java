/*
 * Adapts AppModule.provideProfile to a javax.inject Provider of UserSession.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.common.UserSession;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileFactory implements Provider<UserSession> {
  private final AppModule module;

  public ProfileFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserSession get() {
    // Each get yields a separate new UserSession, so consumers share one only when handed the same
    // instance; if the module returned null, checkNotNull throws NullPointerException with the
    // message.
    return Preconditions.checkNotNull(
        module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileFactory create(AppModule module) {
    return new ProfileFactory(module);
  }

  /** Proxies {@link AppModule#provideProfile}. */
  public static UserSession proxyProvideProfile(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

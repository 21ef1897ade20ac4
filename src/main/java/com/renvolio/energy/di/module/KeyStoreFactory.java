/*
 * Adapts AppModule.provideKeyStore to a javax.inject Provider of KeyStore.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.data.KeyStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeyStoreFactory implements Provider<KeyStore> {
  private final AppModule module;

  public KeyStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public KeyStore get() {
    // Every get returns a new KeyStoreManager built on the app; if the module returned null,
    // checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideKeyStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static KeyStoreFactory create(AppModule module) {
    return new KeyStoreFactory(module);
  }

  /** Proxies {@link AppModule#provideKeyStore}. */
  public static KeyStore proxyProvideKeyStore(AppModule instance) {
    // Same call and null check, taking the module directly.
    return Preconditions.checkNotNull(
        instance.provideKeyStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

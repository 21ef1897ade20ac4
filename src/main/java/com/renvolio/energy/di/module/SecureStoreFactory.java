/*
 * Adapts AppModule.provideSecureStore to a javax.inject Provider of CampaignImageLoader. It
 * fetches a KeyStore from its Provider on each get and passes it to the module with the app.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.util.CampaignImageLoader;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SecureStoreFactory implements Provider<CampaignImageLoader> {
  private final AppModule module;

  /**
   * Supplies the KeyStore the CampaignImageLoader is constructed with.
   */
  private final Provider<KeyStore> keyStoreProvider;

  public SecureStoreFactory(
      AppModule module, Provider<KeyStore> keyStoreProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public CampaignImageLoader get() {
    // The KeyStore is obtained first, then a new CampaignImageLoader is built from it and the app;
    // if the module returned null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideSecureStore(keyStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SecureStoreFactory create(
      AppModule module, Provider<KeyStore> keyStoreProvider) {
    // Static equivalent of the constructor.
    return new SecureStoreFactory(module, keyStoreProvider);
  }

  /** Proxies {@link AppModule#provideSecureStore}. */
  public static CampaignImageLoader proxyProvideSecureStore(
      AppModule instance, KeyStore keyStore) {
    // Same construction and null check, given a ready KeyStore instead of a Provider.
    return Preconditions.checkNotNull(
        instance.provideSecureStore(keyStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts AppModule.provideCommon to a javax.inject Provider of SessionManager. It holds five input
 * Providers: UserSession, PaygBalanceLoader, KeyStore, Tracker and ChatPreferences. On each get it
 * pulls a value from every one and passes them to the module in that order, so a new
 * SessionManager is built per call. Any of those Providers may build further objects of its own
 * when asked.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CommonFactory implements Provider<SessionManager> {
  private final AppModule module;

  /**
   * Supplies the UserSession given as the first argument of provideCommon.
   */
  private final Provider<UserSession> commonConfigProvider;

  /**
   * Supplies the PaygBalanceLoader; its get can trigger building a DataSource and the loader's
   * other inputs.
   */
  private final Provider<PaygBalanceLoader> balanceProvider;

  private final Provider<KeyStore> keyStoreProvider;

  /**
   * Supplies the Tracker passed as the fourth argument.
   */
  private final Provider<Tracker> deviceProvider;

  private final Provider<ChatPreferences> chatProvider;

  public CommonFactory(
      AppModule module,
      Provider<UserSession> commonConfigProvider,
      Provider<PaygBalanceLoader> balanceProvider,
      Provider<KeyStore> keyStoreProvider,
      Provider<Tracker> deviceProvider,
      Provider<ChatPreferences> chatProvider) {
    this.module = module;
    this.commonConfigProvider = commonConfigProvider;
    this.balanceProvider = balanceProvider;
    this.keyStoreProvider = keyStoreProvider;
    this.deviceProvider = deviceProvider;
    this.chatProvider = chatProvider;
  }

  @Override
  public SessionManager get() {
    // The five get calls run left to right, UserSession first and ChatPreferences last, before the
    // module builds the SessionManager; Preconditions.checkNotNull throws NullPointerException
    // with the message if the module returned null.
    return Preconditions.checkNotNull(
        module.provideCommon(
            commonConfigProvider.get(),
            balanceProvider.get(),
            keyStoreProvider.get(),
            deviceProvider.get(),
            chatProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonFactory create(
      AppModule module,
      Provider<UserSession> commonConfigProvider,
      Provider<PaygBalanceLoader> balanceProvider,
      Provider<KeyStore> keyStoreProvider,
      Provider<Tracker> deviceProvider,
      Provider<ChatPreferences> chatProvider) {
    // Static equivalent of the constructor; argument order matches the constructor's.
    return new CommonFactory(
        module,
        commonConfigProvider,
        balanceProvider,
        keyStoreProvider,
        deviceProvider,
        chatProvider);
  }

  /** Proxies {@link AppModule#provideCommon}. */
  public static SessionManager proxyProvideCommon(
      AppModule instance,
      UserSession commonConfig,
      PaygBalanceLoader balanceLoader,
      KeyStore keyStore,
      Tracker tracker,
      ChatPreferences chatPreferences) {
    // Same construction and null check as get, using already built instances in place of
    // Providers.
    return Preconditions.checkNotNull(
        instance.provideCommon(
            commonConfig, balanceLoader, keyStore, tracker, chatPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

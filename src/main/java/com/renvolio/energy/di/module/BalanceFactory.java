/*
 * Adapts AppModule.provideBalance to a javax.inject Provider of PaygBalanceLoader. It keeps one
 * Provider for each of the four inputs, which are a DataSource, an AccountInfoHelper, a
 * BalanceFormatter and a UserSession. On each get it pulls a fresh value from all four and hands
 * them to the module.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BalanceFactory implements Provider<PaygBalanceLoader> {
  private final AppModule module;

  private final Provider<DataSource> dataSourceProvider;

  private final Provider<AccountInfoHelper> miscProvider;

  private final Provider<BalanceFormatter> balanceSettingsProvider;

  /**
   * Supplies the UserSession passed as the fourth argument of provideBalance.
   */
  private final Provider<UserSession> commonProvider;

  public BalanceFactory(
      AppModule module,
      Provider<DataSource> dataSourceProvider,
      Provider<AccountInfoHelper> miscProvider,
      Provider<BalanceFormatter> balanceSettingsProvider,
      Provider<UserSession> commonProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.miscProvider = miscProvider;
    this.balanceSettingsProvider = balanceSettingsProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public PaygBalanceLoader get() {
    // Java evaluates the four get calls left to right, so DataSource is obtained first and
    // UserSession last, and the module builds a new loader each time; Preconditions.checkNotNull
    // throws NullPointerException with the message if the module returned null.
    return Preconditions.checkNotNull(
        module.provideBalance(
            dataSourceProvider.get(),
            miscProvider.get(),
            balanceSettingsProvider.get(),
            commonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static BalanceFactory create(
      AppModule module,
      Provider<DataSource> dataSourceProvider,
      Provider<AccountInfoHelper> miscProvider,
      Provider<BalanceFormatter> balanceSettingsProvider,
      Provider<UserSession> commonProvider) {
    return new BalanceFactory(
        module, dataSourceProvider, miscProvider, balanceSettingsProvider, commonProvider);
  }

  /** Proxies {@link AppModule#provideBalance}. */
  public static PaygBalanceLoader proxyProvideBalance(
      AppModule instance,
      DataSource repository,
      AccountInfoHelper misc,
      BalanceFormatter balanceSettings,
      UserSession common) {
    // Same construction and null check as get, but with ready instances instead of Providers.
    return Preconditions.checkNotNull(
        instance.provideBalance(repository, misc, balanceSettings, common),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts AppModule.provideDataSource to a javax.inject Provider of DataSource. Before each build
 * it takes the BooleanHolder that provideDataSource reads its certificate flag from.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.util.BooleanHolder;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataSourceFactory implements Provider<DataSource> {
  private final AppModule module;

  /**
   * Supplies the BooleanHolder passed to provideDataSource; CertConfigFactory produces that type
   * from the conf_validate_server_cert resource.
   */
  private final Provider<BooleanHolder> utilProvider;

  public DataSourceFactory(AppModule module, Provider<BooleanHolder> utilProvider) {
    this.module = module;
    this.utilProvider = utilProvider;
  }

  @Override
  public DataSource get() {
    // Fetches a holder, then has the module build a new DataSource from the api_url string, the
    // app and the holder's flag; a null result makes checkNotNull throw NullPointerException with
    // the message.
    return Preconditions.checkNotNull(
        module.provideDataSource(utilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceFactory create(
      AppModule module, Provider<BooleanHolder> utilProvider) {
    return new DataSourceFactory(module, utilProvider);
  }

  /** Proxies {@link AppModule#provideDataSource}. */
  public static DataSource proxyProvideDataSource(AppModule instance, BooleanHolder util) {
    // Same call and null check, given a module and holder directly.
    return Preconditions.checkNotNull(
        instance.provideDataSource(util),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

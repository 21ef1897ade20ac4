/*
 * Builds the app's shared dependencies from the EONApplication this module holds, and each method
 * returns a newly constructed object on every call. The factory classes in this package each wrap
 * one of these methods as a javax.inject Provider. Those factories pull the parameters from other
 * Providers. Some methods read build settings from app resources (the production flag, the API
 * URL, the server-certificate flag), and provideMeter picks an implementation by Android SDK
 * level. Objects reach one another only through parameters: the certificate flag feeds
 * provideDataSource, whose DataSource feeds provideBalance, whose loader feeds provideCommon.
 */
package com.renvolio.energy.di.module;

import android.os.Build;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.CompositeAnalyticsTracker;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.contactdetails2.ValidatedInput;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.DataSourceProvider;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.KeyStoreManager;
import com.renvolio.energy.meter.torch.MeterReaderLegacy;
import com.renvolio.energy.meter.torch.MeterReaderModern;
import com.renvolio.energy.meter.torch.TorchController;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.transfer.TransferAmountFormatter;
import com.renvolio.energy.util.BooleanHolder;
import com.renvolio.energy.util.CampaignImageLoader;
import com.renvolio.energy.util.Flag;
import com.renvolio.energy.util.UrlBuilder;
import com.renvolio.energy.voucher.VoucherHelper;
import com.grppl.android.shell.CMBeon2.R;

/**
 * Creates the application's shared dependencies.
 */
public class AppModule {

  /**
   * Source of resources and strings, and the object handed to constructors that take the
   * application; set once in the constructor and never reassigned.
   */
  private final EONApplication app;

  public AppModule(EONApplication app) {
    this.app = app;
  }

  /**
   * A new UserSession per call, so provideBalance and provideCommon share a session only if the
   * same instance is passed to both.
   */
  UserSession provideProfile() {
    return new UserSession();
  }

  BalanceFormatter provideBalanceSettings() {
    return new BalanceFormatter();
  }

  DeepLinkHandler provideNavigator() {
    return new DeepLinkHandler(app);
  }

  Flag provideEnvironment() {
    // Reads the conf_production boolean resource on each call and wraps it in a Flag.
    return new Flag(app.getResources().getBoolean(R.bool.conf_production));
  }

  DataSource provideDataSource(BooleanHolder booleanHolder) {
    // The base URL comes from the api_url string resource, and the holder's flag is read at the
    // moment this DataSource is built.
    return new DataSourceProvider(app.getString(R.string.api_url), app,
        booleanHolder.getValue()
    );
  }

  ValidatedInput provideFeature() {
    return new ValidatedInput();
  }

  TorchController provideMeter(Tracker tracker) {
    // Build.VERSION_CODES.M is API 23, so a device on SDK 23 or higher gets MeterReaderModern and
    // one on SDK 22 gets MeterReaderLegacy.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return new MeterReaderModern(app, tracker);
    } else {
      return new MeterReaderLegacy(app, tracker);
    }
  }

  CampaignImageLoader provideSecureStore(KeyStore keyStore) {
    return new CampaignImageLoader(app, keyStore);
  }

  // Analytics
  Tracker provideDevice() {
    return new CompositeAnalyticsTracker(app);
  }

  PaygBalanceLoader provideBalance(DataSource repository, AccountInfoHelper misc,
                                   BalanceFormatter balanceSettings, UserSession userSession) {
    // Arguments go through in the order the PaygBalanceLoader constructor takes them.
    return new PaygBalanceLoader(repository, misc, balanceSettings, userSession);
  }

  VoucherHelper provideVoucher() {
    return new VoucherHelper();
  }

  TransferAmountFormatter provideTransfer() {
    return new TransferAmountFormatter(app);
  }

  SessionManager provideCommon(UserSession userSession, PaygBalanceLoader balanceLoader,
                               KeyStore keyStore, Tracker tracker, ChatPreferences chatPreferences) {

    return new SessionManager(userSession, balanceLoader, keyStore, tracker, chatPreferences);
  }

  UrlBuilder provideUtil() {
    return new UrlBuilder();
  }

  ChatPreferences provideChat() {
    return new ChatPreferences(app);
  }


  KeyStore provideKeyStore() {
    // KeyStoreManager is the KeyStore implementation handed to the KeyStore-consuming providers.
    return new KeyStoreManager(app);
  }

  PushNotificationManager providePush() {
    PushNotificationManager pushManager = new PushNotificationManager();
    // initialize runs before the return, so every caller receives a manager already initialized
    // with the app, and each call creates and initializes a separate one.
    pushManager.initialize(app);
    return pushManager;
  }

  BooleanHolder provideCertConfig() {
    // Wraps the conf_validate_server_cert boolean resource; provideDataSource consumes this
    // holder.
    return new BooleanHolder(app.getResources().getBoolean(R.bool.conf_validate_server_cert));
  }

  AccountInfoHelper provideMisc() {
    return new AccountInfoHelper(app);
  }
}

/*
 * Gives a WebViewFragment its dependencies by writing each one straight into one of the fragment's
 * fields, with one static method per field. There are no checks and no copies, so each field holds
 * whatever object was passed last. Several method names differ from the field they write; the
 * comments on those methods name the actual target.
 */
package com.renvolio.energy.common;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;
import com.renvolio.energy.util.UrlBuilder;

public final class FieldSetters {
  public static void setDataSource(WebViewFragment instance, DataSource keyValueStorage) {
    instance.dataSource = keyValueStorage;
  }

  /**
   * Writes the Flag into isProductionBuild.
   */
  public static void setUtilHelper(WebViewFragment instance, Flag dependencyInjectorUtils) {
    instance.isProductionBuild = dependencyInjectorUtils;
  }

  public static void setKeyStore(WebViewFragment instance, KeyStore dependencyInjectorUtils) {
    instance.keyStore = dependencyInjectorUtils;
  }

  /**
   * Writes the AccountInfoHelper into modelUtils.
   */
  public static void setMiscHelper(WebViewFragment instance, AccountInfoHelper syncHelper) {
    instance.modelUtils = syncHelper;
  }

  /**
   * Writes the UrlBuilder into networkUtils.
   */
  public static void setUtilProvider(WebViewFragment instance, UrlBuilder eonApiUtils) {
    instance.networkUtils = eonApiUtils;
  }

  public static void setPushNotifier(WebViewFragment instance, PushNotificationManager pushNotificationsManager) {
    instance.pushNotificationsManager = pushNotificationsManager;
  }

  /**
   * Writes the UserSession into sessionManager.
   */
  public static void setOwner(WebViewFragment instance, UserSession sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * Writes the Tracker into tracker.
   */
  public static void setDataHelper(WebViewFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

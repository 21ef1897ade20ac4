/*
 * Static setters that write one value each into a field of AlertsSettingsFragment, as given and
 * without a null check. Go by each body for the target field: setNetworkMonitor writes
 * isProductionBuild, setMiscUtils writes modelUtils, setSessionManager writes commonHelper,
 * setAppPreferences writes sessionManager and setConfigProvider writes tracker.
 */
package com.renvolio.energy.alerts;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;

public final class AlertPresenterInjector {

  /**
   * AlertsSettingsFragment is in this package, so these direct writes need its fields to be at
   * least package-visible.
   */
  public static void setDataSource(AlertsSettingsFragment instance, DataSource value) {
    instance.dataSource = value;
  }

  public static void setNetworkMonitor(AlertsSettingsFragment instance, Flag value) {
    instance.isProductionBuild = value;
  }

  public static void setKeyStore(AlertsSettingsFragment instance, KeyStore value) {
    instance.keyStore = value;
  }

  public static void setMiscUtils(AlertsSettingsFragment instance, AccountInfoHelper value) {
    instance.modelUtils = value;
  }

  public static void setPushNotificationManager(AlertsSettingsFragment instance,
      PushNotificationManager value) {
    instance.pushNotificationsManager = value;
  }

  public static void setSessionManager(AlertsSettingsFragment instance, SessionManager value) {
    instance.commonHelper = value;
  }

  public static void setAppPreferences(AlertsSettingsFragment instance, UserSession value) {
    instance.sessionManager = value;
  }

  public static void setConfigProvider(AlertsSettingsFragment instance, Tracker value) {
    instance.tracker = value;
  }
}

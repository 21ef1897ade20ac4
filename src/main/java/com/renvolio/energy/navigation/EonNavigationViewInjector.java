/*
 * Static setters, each writing one dependency straight into a field of an EonNavigationView, so
 * those fields are at least visible within this package. The field names differ from the setter
 * and parameter names, for example setSessionManager fills userSession, setEventBus fills session
 * and setDataStore fills analytics, so go by the field assigned.
 */
package com.renvolio.energy.navigation;

import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;

public final class EonNavigationViewInjector {
  /**
   * No null check: passing null leaves the field null, and a later call replaces the earlier
   * value.
   */
  public static void setUtils(EonNavigationView receiver, Flag utils) {
    receiver.featureFlags = utils;
  }

  public static void setKeyStore(EonNavigationView receiver, KeyStore keyStore) {
    receiver.keyStore = keyStore;
  }

  public static void setMiscHelper(EonNavigationView receiver, AccountInfoHelper miscHelper) {
    receiver.accountHelper = miscHelper;
  }

  public static void setPushManager(EonNavigationView receiver, PushNotificationManager pushManager) {
    receiver.pushManager = pushManager;
  }

  public static void setSessionManager(EonNavigationView receiver, SessionManager sessionManager) {
    receiver.userSession = sessionManager;
  }

  public static void setEventBus(EonNavigationView receiver, UserSession eventBus) {
    receiver.session = eventBus;
  }

  public static void setDataStore(EonNavigationView receiver, Tracker dataStore) {
    receiver.analytics = dataStore;
  }
}

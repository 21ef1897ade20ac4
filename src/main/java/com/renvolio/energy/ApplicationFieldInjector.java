/*
 * Static setters that write a KeyStore or a PushNotificationManager straight into EONApplication's
 * package-visible fields, storing null as given.
 */
package com.renvolio.energy;

import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

public final class ApplicationFieldInjector {

  public static void setKeyStore(EONApplication instance, KeyStore value) {
    instance.keyStore = value;
  }

  public static void setPushNotificationManager(EONApplication instance, PushNotificationManager
      value) {
    instance.pushNotificationManager = value;
  }
}

/*
 * Static setters that each write one dependency straight into a field of a
 * CustomerDetailsFragment, one method per field.
 */
package com.renvolio.energy.customerdetails;

import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class FieldSetters {

  public static void setKeyStore(CustomerDetailsFragment instance, KeyStore keyStore) {
    instance.keyStore = keyStore;
  }

  /**
   * Assigns the AccountInfoHelper to the fragment's modelUtils field.
   */
  public static void setSession(CustomerDetailsFragment instance, AccountInfoHelper modelUtils) {
    instance.modelUtils = modelUtils;
  }

  /**
   * Assigns the UserSession to sessionManager.
   */
  public static void setProfile(CustomerDetailsFragment instance, UserSession sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * Assigns the Tracker to tracker.
   */
  public static void setAccountType(CustomerDetailsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}

/*
 * Assigns a session, an account info helper and a tracker directly into a BillsListFragment's
 * fields, with one static setter per field. Each call overwrites the earlier value.
 */
package com.renvolio.energy.bill;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class EnergyFieldSetters {

  public static void setCommonSettings(BillsListFragment receiver, UserSession value) {
    receiver.sessionManager = value;
  }

  public static void setMiscInfo(BillsListFragment receiver, AccountInfoHelper value) {
    receiver.modelUtils = value;
  }

  public static void setTracker(BillsListFragment receiver, Tracker value) {
    receiver.tracker = value;
  }
}

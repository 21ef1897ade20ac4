/*
 * Assigns a Tracker directly to a ContactNumbersFragment's package-visible analytics field.
 */
package com.renvolio.energy.contactus.offline;

import com.renvolio.energy.analytics.Tracker;

public final class ContactNumbersFragmentInjector {
  public static void injectAnalytics(ContactNumbersFragment target, Tracker analytics) {
    target.analytics = analytics;
  }
}

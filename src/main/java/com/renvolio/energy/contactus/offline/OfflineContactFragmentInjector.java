/*
 * Assigns a Tracker directly to an OfflineContactFragment's package-visible analytics field.
 */
package com.renvolio.energy.contactus.offline;

import com.renvolio.energy.analytics.Tracker;

public final class OfflineContactFragmentInjector {
  public static void injectAnalytics(OfflineContactFragment target, Tracker analytics) {
    target.analytics = analytics;
  }
}

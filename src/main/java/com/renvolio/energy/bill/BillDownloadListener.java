/*
 * Declares a callback that receives a bill date and an optional navigation element, plus a static
 * helper that forwards a call after applying default arguments.
 */
package com.renvolio.energy.bill;

import com.renvolio.energy.analytics.Tracker;

public interface BillDownloadListener {
  void download(String date, Tracker.NavigationElement navigationContext);

  public static final class DownloadDefaults {

    public static void download(BillDownloadListener receiver, String date,
                                Tracker.NavigationElement navigationContext, int mask,
                                Object marker) {
      // Any non-null marker aborts the call before the receiver is reached.
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadBill");
      }
      // Bit 2 of the mask means navigationContext was left at its default
      if ((mask & 2) != 0) {
        navigationContext = null;
      }
      // For example, a mask of 3 sends null here, while a mask of 1 keeps the given context.
      receiver.download(date, navigationContext);
    }
  }
}

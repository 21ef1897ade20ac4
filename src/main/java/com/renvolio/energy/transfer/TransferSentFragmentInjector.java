/*
 * Sets the Tracker field of a TransferSentFragment directly, with no checks.
 */
package com.renvolio.energy.transfer;

import com.renvolio.energy.analytics.Tracker;

public final class TransferSentFragmentInjector {
    public static void injectTracker(TransferSentFragment target, Tracker object) {
        target.tracker = object;
    }
}

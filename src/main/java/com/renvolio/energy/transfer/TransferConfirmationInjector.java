/*
 * Assigns each dependency of a TransferConfirmationFragment straight to one of its package-visible
 * fields, one static method per field, with no checks, so a null argument leaves that field null.
 */
package com.renvolio.energy.transfer;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class TransferConfirmationInjector {
    public static void injectDataSource(TransferConfirmationFragment target, DataSource object) {
        target.dataSource = object;
    }

    /**
     * The name differs from the field: this fills paygAccountHelper with the AccountInfoHelper.
     */
    public static void injectSettings(TransferConfirmationFragment target, AccountInfoHelper object) {
        target.paygAccountHelper = object;
    }

    /**
     * The name differs from the field: this fills transferSession with the UserSession.
     */
    public static void injectResources(TransferConfirmationFragment target, UserSession object) {
        target.transferSession = object;
    }

    public static void injectTracker(TransferConfirmationFragment target, Tracker object) {
        target.tracker = object;
    }

    public static void injectAmountFormatter(TransferConfirmationFragment target, TransferAmountFormatter object) {
        target.amountFormatter = object;
    }
}

/*
 * Writes three dependencies straight into a MigrationDashboardFragment's fields with no checks:
 * the AccountInfoHelper goes to modelUtils, the UserSession to sessionManager and the Tracker to
 * tracker.
 */
package com.renvolio.energy.dashboard.migration;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * Static setters for the dependencies of {@link MigrationDashboardFragment}.
 */
public final class ItemFieldSetters {

    public static void setInfo(MigrationDashboardFragment aHost, AccountInfoHelper aInfo) {
        aHost.modelUtils = aInfo;
    }

    public static void setIdentifier(MigrationDashboardFragment aHost, UserSession aIdentifier) {
        aHost.sessionManager = aIdentifier;
    }

    public static void setDetails(MigrationDashboardFragment aHost, Tracker aDetails) {
        aHost.tracker = aDetails;
    }

}

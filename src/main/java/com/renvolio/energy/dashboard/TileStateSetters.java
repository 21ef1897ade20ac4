/*
 * Static setters that assign a PaygBalanceLoader and a BalanceFormatter straight into
 * package-visible fields of a SmartDashboardFragment, so same-package code can supply them from
 * outside the fragment.
 */
package com.renvolio.energy.dashboard;

import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.balance.BalanceFormatter;

// Assigns the balance dependencies of a SmartDashboardFragment.
public final class TileStateSetters {

    public static void setTileStatus(SmartDashboardFragment dashboardFragment, PaygBalanceLoader paygBalanceLoader) {
        dashboardFragment.accountBalanceManager = paygBalanceLoader;
    }

    public static void setTileDetails(SmartDashboardFragment dashboardFragment, BalanceFormatter balanceFormatter) {
        dashboardFragment.balanceUtils = balanceFormatter;
    }
}

package com.renvolio.energy.dashboard.tile2;

/**
 * Enumeration with the dashboard sections.
 */
public enum DashboardSection {

    /**
     * Reordering these constants changes their ordinal() and values() order.
     */
    METER_READ,
    ACCOUNT_DETAILS,
    DIRECT_DEBIT,
    EON_SEE_ENERGY_STATS
}

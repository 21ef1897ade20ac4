package com.renvolio.energy.dashboard.tile2;

/**
 * Enumeration that lists the dashboard tiles.
 */
public enum DashboardTile {

    HERO,
    ACCOUNT_DETAILS,
    DIRECT_DEBIT,
    TRACKER,
    EON_SEE_ENERGY_STATS,
    NEXT_BEST_ACTION,
    /**
     * ALL is declared alongside the real tiles, so values() includes it.
     */
    ALL
}

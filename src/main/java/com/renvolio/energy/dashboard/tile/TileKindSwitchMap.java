/*
 * Turns a TileKind ordinal into a case number from 1 for LAST_BILL to 10 for METER_ELEC_CUSTOMER,
 * in the order bill, appointment, next bill, direct debit, renewal and meter tiles.
 */
package com.renvolio.energy.dashboard.tile;

import com.renvolio.energy.dashboard.timeline.TimelineEvent.TileKind;

// Maps enum ordinals to switch case indices.
public final class TileKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from TileKind.values(), so any TileKind not listed keeps 0 and matches none of the
        // numbered cases.
        int[] iArr = new int[TileKind.values().length];
        $EnumSwitchMapping$0 = iArr;
        iArr[TileKind.LAST_BILL.ordinal()] = 1;
        $EnumSwitchMapping$0[TileKind.APPOINTMENT.ordinal()] = 2;
        $EnumSwitchMapping$0[TileKind.NEXT_BILL.ordinal()] = 3;
        $EnumSwitchMapping$0[TileKind.FIXED_DIRECT_DEBIT.ordinal()] = 4;
        $EnumSwitchMapping$0[TileKind.VARIABLE_DIRECT_DEBIT.ordinal()] = 5;
        $EnumSwitchMapping$0[TileKind.RENEWAL.ordinal()] = 6;
        $EnumSwitchMapping$0[TileKind.METER_GAS_ESTIMATED.ordinal()] = 7;
        $EnumSwitchMapping$0[TileKind.METER_GAS_CUSTOMER.ordinal()] = 8;
        $EnumSwitchMapping$0[TileKind.METER_ELEC_ESTIMATED.ordinal()] = 9;
        $EnumSwitchMapping$0[TileKind.METER_ELEC_CUSTOMER.ordinal()] = 10;
    }
}

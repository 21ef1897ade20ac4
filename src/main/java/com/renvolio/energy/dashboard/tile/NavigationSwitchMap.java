/*
 * Turns a NavigationDestination ordinal into a case number: TRACKER is 1, CONTACT is 2, and every
 * other destination keeps the default 0, matching no numbered case.
 */
package com.renvolio.energy.dashboard.tile;

import com.renvolio.energy.navigation.NavigationDestination;

// Maps enum ordinals to switch case indices.
public final class NavigationSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[NavigationDestination.values().length];
        $EnumSwitchMapping$0 = iArr;
        iArr[NavigationDestination.TRACKER.ordinal()] = 1;
        $EnumSwitchMapping$0[NavigationDestination.CONTACT.ordinal()] = 2;
    }
}

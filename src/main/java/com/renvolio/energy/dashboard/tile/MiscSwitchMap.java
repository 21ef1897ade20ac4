/*
 * Holds six lookup tables that turn the ordinal of a PaymentMethod or SupplyType constant into a
 * small case number, so a switch elsewhere can branch on those enums by integer. All six are
 * filled once in the static initializer when the class loads. Each array is sized from
 * values().length of its enum, so every ordinal is a valid index, and any constant left unset
 * reads the int default 0, which matches none of the numbered cases.
 */
package com.renvolio.energy.dashboard.tile;

import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.misc.SupplyType;

// Maps enum ordinals to switch case indices.
public final class MiscSwitchMap {
    /**
     * PaymentMethod table numbering ON_DEMAND 1, FIXED_DIRECT_DEBIT 2, VARIABLE_DIRECT_DEBIT 3 and
     * PRE_PAYMENT 4; UNKNOWN is never set here, so UNKNOWN.ordinal() looks up 0.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Same four PaymentMethod constants in a different order, with PRE_PAYMENT first at 1 and
     * ON_DEMAND last at 4; UNKNOWN again reads 0.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * Unlike the two tables above, this one gives UNKNOWN its own case, 5.
     */
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    /**
     * Numbered exactly like the SupplyType table before it: DUAL 1, SINGLE_ELECTRICITY 2,
     * SINGLE_GAS 3.
     */
    public static final int[] $EnumSwitchMapping$4;
    /**
     * Same numbering as $EnumSwitchMapping$2, UNKNOWN at 5 included.
     */
    public static final int[] $EnumSwitchMapping$5;

    static {
        int[] iArr = new int[PaymentMethod.values().length];
        // The field is assigned before filling, so writes through iArr and through the field reach
        // the same array.
        $EnumSwitchMapping$0 = iArr;
        iArr[PaymentMethod.ON_DEMAND.ordinal()] = 1;
        $EnumSwitchMapping$0[PaymentMethod.FIXED_DIRECT_DEBIT.ordinal()] = 2;
        $EnumSwitchMapping$0[PaymentMethod.VARIABLE_DIRECT_DEBIT.ordinal()] = 3;
        $EnumSwitchMapping$0[PaymentMethod.PRE_PAYMENT.ordinal()] = 4;
        int[] iArr2 = new int[PaymentMethod.values().length];
        $EnumSwitchMapping$1 = iArr2;
        iArr2[PaymentMethod.PRE_PAYMENT.ordinal()] = 1;
        $EnumSwitchMapping$1[PaymentMethod.FIXED_DIRECT_DEBIT.ordinal()] = 2;
        $EnumSwitchMapping$1[PaymentMethod.VARIABLE_DIRECT_DEBIT.ordinal()] = 3;
        $EnumSwitchMapping$1[PaymentMethod.ON_DEMAND.ordinal()] = 4;
        int[] iArr3 = new int[PaymentMethod.values().length];
        $EnumSwitchMapping$2 = iArr3;
        iArr3[PaymentMethod.FIXED_DIRECT_DEBIT.ordinal()] = 1;
        $EnumSwitchMapping$2[PaymentMethod.VARIABLE_DIRECT_DEBIT.ordinal()] = 2;
        $EnumSwitchMapping$2[PaymentMethod.ON_DEMAND.ordinal()] = 3;
        $EnumSwitchMapping$2[PaymentMethod.PRE_PAYMENT.ordinal()] = 4;
        $EnumSwitchMapping$2[PaymentMethod.UNKNOWN.ordinal()] = 5;
        // Sized from SupplyType, not PaymentMethod, because the index here is a SupplyType
        // ordinal; any SupplyType constant beyond the three listed reads 0.
        int[] iArr4 = new int[SupplyType.values().length];
        $EnumSwitchMapping$3 = iArr4;
        iArr4[SupplyType.DUAL.ordinal()] = 1;
        $EnumSwitchMapping$3[SupplyType.SINGLE_ELECTRICITY.ordinal()] = 2;
        $EnumSwitchMapping$3[SupplyType.SINGLE_GAS.ordinal()] = 3;
        int[] iArr5 = new int[SupplyType.values().length];
        $EnumSwitchMapping$4 = iArr5;
        iArr5[SupplyType.DUAL.ordinal()] = 1;
        $EnumSwitchMapping$4[SupplyType.SINGLE_ELECTRICITY.ordinal()] = 2;
        $EnumSwitchMapping$4[SupplyType.SINGLE_GAS.ordinal()] = 3;
        int[] iArr6 = new int[PaymentMethod.values().length];
        $EnumSwitchMapping$5 = iArr6;
        iArr6[PaymentMethod.FIXED_DIRECT_DEBIT.ordinal()] = 1;
        $EnumSwitchMapping$5[PaymentMethod.VARIABLE_DIRECT_DEBIT.ordinal()] = 2;
        $EnumSwitchMapping$5[PaymentMethod.ON_DEMAND.ordinal()] = 3;
        $EnumSwitchMapping$5[PaymentMethod.PRE_PAYMENT.ordinal()] = 4;
        $EnumSwitchMapping$5[PaymentMethod.UNKNOWN.ordinal()] = 5;
    }
}

/*
 * Holds four int tables indexed by CardBuilder.CardType ordinal. Each maps SUPPLY_START_DUAL to 1
 * and SUPPLY_START_ELECTRICITY to 2 for a separate switch. All four are filled identically during
 * class initialization, so the switches that read them branch the same way. Any other card type
 * reads the default 0 and falls to the switch's default branch.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder;

import com.renvolio.energy.switchtracker.timeline.CardBuilder;

// Ordinal lookup tables for switches over CardBuilder.CardType.
public final class SupplyStartSwitchMap {
    /**
     * Created in its declaration. The other three are created inside the static block, each right
     * before its entries are written.
     */
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType = new int[CardBuilder.CardType.values().length];
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$;

    static {
        // Ordinals are read when the class initializes, so reordering the enum constants still
        // yields the right mapping.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.SUPPLY_START_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.SUPPLY_START_ELECTRICITY.ordinal()] = 2;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$[CardBuilder.CardType.SUPPLY_START_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$[CardBuilder.CardType.SUPPLY_START_ELECTRICITY.ordinal()] = 2;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$[CardBuilder.CardType.SUPPLY_START_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$[CardBuilder.CardType.SUPPLY_START_ELECTRICITY.ordinal()] = 2;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$[CardBuilder.CardType.SUPPLY_START_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$[CardBuilder.CardType.SUPPLY_START_ELECTRICITY.ordinal()] = 2;
    }
}

/*
 * Holds thirteen int arrays, each indexed by a CardBuilder.CardType ordinal, that map the
 * meter-read card types to small case numbers. Every array is sized from CardType.values() and
 * filled once during class initialization. Any entry that is never assigned stays 0. A switch over
 * a card type reads table[type.ordinal()] and branches on 1, 2 or 3, and a 0 falls to its default
 * branch. Because ordinal() is read at initialization, the tables follow whatever order the enum
 * constants have.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder;

import com.renvolio.energy.switchtracker.timeline.CardBuilder;

// Ordinal lookup tables for switches over CardBuilder.CardType.
public final class MeterReadSwitchMap {
    /**
     * Only this first table is created in its declaration. The other twelve are created in the
     * static block, each just before its entries are written.
     */
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType = new int[CardBuilder.CardType.values().length];
    /**
     * The remaining tables differ only in which of the three meter-read types they list, so each
     * gives its own switch its own set of handled cases.
     */
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$$;
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$$$;

    static {
        // In this table METER_READ_DUAL maps to 1 and METER_READ_SINGLE_ELECTRICITY maps to 2.
        // Every other type, including METER_READ_SINGLE_GAS, reads 0 and takes the default branch.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        // This table and the next are filled the same way as the first: 1 for dual, 2 for single
        // electricity, 0 otherwise.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        // This table, the two after it and the last three map only METER_READ_DUAL, to 1. Both
        // single-fuel types read 0 in them.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        // This table and the next return to the two-case form, with 1 for dual and 2 for single
        // electricity.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        // This table maps three cases: dual to 1, single electricity to 2 and single gas to 3.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        // This is the only one of the thirteen tables that maps METER_READ_SINGLE_GAS. Its switch
        // is therefore the only one that separates a single gas card from unrelated types.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$[CardBuilder.CardType.METER_READ_SINGLE_GAS.ordinal()] = 3;
        // This table is two-case again, like the first three.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$[CardBuilder.CardType.METER_READ_SINGLE_ELECTRICITY.ordinal()] = 2;
        // From here to the end, each table maps only METER_READ_DUAL to 1.
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$$$ = new int[CardBuilder.CardType.values().length];
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType$$$$$$$$$$$$[CardBuilder.CardType.METER_READ_DUAL.ordinal()] = 1;
    }
}

/*
 * Maps four card types to case numbers for one switch: OBJECTION 1, REJECTION 2, WITHDRAWAL 3 and
 * CANCELLED 4. Any other CardType reads 0 and takes the switch's default branch.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder;

import com.renvolio.energy.switchtracker.timeline.CardBuilder;

// Ordinal lookup table for switches over CardBuilder.CardType.
public final class ObjectionSwitchMap {
    /**
     * The array is sized from CardType.values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType = new int[CardBuilder.CardType.values().length];

    static {
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.OBJECTION.ordinal()] = 1;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.REJECTION.ordinal()] = 2;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.WITHDRAWAL.ordinal()] = 3;
        $SwitchMap$com$eon$energy$switchtracker$timeline$CardBuilder$CardType[CardBuilder.CardType.CANCELLED.ordinal()] = 4;
    }
}

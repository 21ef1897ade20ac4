/*
 * Payment method kinds, with fromId mapping integer ids onto them and helpers that group the two
 * direct debit kinds.
 */
package com.renvolio.energy.misc;

public enum PaymentMethod {
    ON_DEMAND,
    FIXED_DIRECT_DEBIT,
    VARIABLE_DIRECT_DEBIT,
    PRE_PAYMENT,
    UNKNOWN;

    public final boolean isAnyDirectDebit() {
        return FIXED_DIRECT_DEBIT == this || VARIABLE_DIRECT_DEBIT == this;
    }

    /**
     * Null and any id outside 20 to 29 give UNKNOWN; for example, fromId(22) is FIXED_DIRECT_DEBIT
     * and fromId(30) is UNKNOWN.
     */
    public static PaymentMethod fromId(Integer id) {
        if (id == null) {
            return UNKNOWN;
        }
        // Switching on the Integer unboxes it, so null has to be handled first.
        switch (id) {
            case 20: case 21: case 23: case 25: case 26: case 28:
                return ON_DEMAND;
            case 22:
                return FIXED_DIRECT_DEBIT;
            case 24:
                return VARIABLE_DIRECT_DEBIT;
            case 27: case 29:
                return PRE_PAYMENT;
            default:
                return UNKNOWN;
        }
    }

    public final boolean isOnDemand() {
        return ON_DEMAND == this;
    }
}

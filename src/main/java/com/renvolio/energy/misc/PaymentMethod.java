package com.renvolio.energy.misc;

public enum PaymentMethod {
    ON_DEMAND,
    FIXED_DIRECT_DEBIT,
    VARIABLE_DIRECT_DEBIT,
    PRE_PAYMENT,
    UNKNOWN;

    /**
     * Both fixed and variable direct debit count; every other value, UNKNOWN included, returns
     * false.
     */
    public final boolean isAnyDirectDebit() {
        return FIXED_DIRECT_DEBIT == this || VARIABLE_DIRECT_DEBIT == this;
    }

    public final boolean isOnDemand() {
        return ON_DEMAND == this;
    }
}

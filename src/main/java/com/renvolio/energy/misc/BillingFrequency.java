/*
 * Billing intervals, each with a fixed integer code returned by getFrequency; MONTHLY is 1 and
 * ANNUALLY is 4, whatever their declaration order.
 */
package com.renvolio.energy.misc;

public enum BillingFrequency {
    QUARTERLY(2), SIX_MONTHLY(3), ANNUALLY(4), MONTHLY(1);

    private final int frequency;

    BillingFrequency(int frequency) {
        this.frequency = frequency;
    }

    public final int getFrequency() {
        return this.frequency;
    }
}

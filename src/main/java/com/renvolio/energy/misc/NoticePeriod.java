/*
 * Two notice lengths, each with a fixed day count: SHORT is 5 days and LONG is 14.
 */
package com.renvolio.energy.misc;

public enum NoticePeriod {
    SHORT(5), LONG(14);

    private final int days;

    NoticePeriod(int days) {
        this.days = days;
    }

    public final int getDays() {
        return this.days;
    }
}

/*
 * Immutable holder for a single on/off value fixed at construction.
 */
package com.renvolio.energy.util;

public final class Flag {

    private final boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}

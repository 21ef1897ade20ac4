package com.renvolio.energy.util;

/**
 * A boolean setting handed round by the component, such as whether server certificates are checked.
 */
public class BooleanHolder {
    private final boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}

/*
 * Stand-in for Airship's action value (see UAirship): the string a push gives an action.
 */
package com.urbanairship.actions;

public class ActionValue {

    private final String value;

    public ActionValue(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }
}

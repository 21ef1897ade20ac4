/*
 * Stand-in for Airship's action result (see UAirship): an action that returns nothing.
 */
package com.urbanairship.actions;

public class ActionResult {

    private ActionResult() {
    }

    public static ActionResult newEmptyResult() {
        return new ActionResult();
    }
}

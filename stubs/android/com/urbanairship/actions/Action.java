/*
 * Stand-in for Airship's action (see UAirship): work that a push names and the actions registry runs.
 */
package com.urbanairship.actions;

public abstract class Action {

    public abstract ActionResult perform(ActionArguments arguments);
}

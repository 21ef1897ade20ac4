/*
 * Stand-in for Airship's action arguments (see UAirship): the value the push gives the action, and
 * metadata such as the push message itself.
 */
package com.urbanairship.actions;

import android.os.Bundle;

public class ActionArguments {

    private final ActionValue value;
    private final Bundle metadata;

    public ActionArguments(ActionValue value, Bundle metadata) {
        this.value = value;
        this.metadata = metadata;
    }

    public ActionValue getValue() {
        return value;
    }

    public Bundle getMetadata() {
        return metadata;
    }
}

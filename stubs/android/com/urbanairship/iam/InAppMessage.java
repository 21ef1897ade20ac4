/*
 * Stand-in for Airship's in-app message (see UAirship): its type (e.g. "banner") and the extras a
 * push gave it.
 */
package com.urbanairship.iam;

import com.urbanairship.json.JsonMap;

public class InAppMessage {

    private final String type;
    private final JsonMap extras;

    public InAppMessage(String type, JsonMap extras) {
        this.type = type;
        this.extras = extras;
    }

    public String getType() {
        return type;
    }

    public JsonMap getExtras() {
        return extras;
    }
}

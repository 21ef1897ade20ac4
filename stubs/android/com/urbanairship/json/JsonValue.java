/*
 * Stand-in for Airship's JSON value (see UAirship): wraps a string, number, boolean or JsonMap read
 * from a push payload.
 */
package com.urbanairship.json;

import org.json.JSONObject;

public class JsonValue {

    private final Object value;

    private JsonValue(Object value) {
        this.value = value;
    }

    /** Wraps a value read with org.json; objects become JsonMaps. */
    public static JsonValue wrap(Object value) {
        return new JsonValue(value instanceof JSONObject ? JsonMap.fromJson((JSONObject) value) : value);
    }

    public Object getValue() {
        return value;
    }

    public String getString() {
        return value instanceof String ? (String) value : null;
    }
}

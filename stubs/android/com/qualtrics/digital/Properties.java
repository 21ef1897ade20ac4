/*
 * Stand-in for Qualtrics' targeting properties (see Qualtrics): values the app sets by key.
 */
package com.qualtrics.digital;

import java.util.HashMap;
import java.util.Map;

public final class Properties {

    private final Map<String, String> strings = new HashMap<>();

    public void setString(String key, String value) {
        strings.put(key, value);
    }
}

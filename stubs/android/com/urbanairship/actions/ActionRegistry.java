/*
 * Stand-in for Airship's actions registry (see UAirship): actions by each of their names.
 */
package com.urbanairship.actions;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {

    private final Map<String, Action> actions = new HashMap<>();

    public void registerAction(Action action, String... names) {
        for (String name : names) {
            actions.put(name, action);
        }
    }

    public Action getAction(String name) {
        return actions.get(name);
    }
}

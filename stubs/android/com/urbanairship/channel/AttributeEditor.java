/*
 * Stand-in for Airship's named-user attribute editor (see UAirship): collects changes until apply().
 * A date is kept as milliseconds since the epoch.
 */
package com.urbanairship.channel;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AttributeEditor {

    private final NamedUser namedUser;
    private final Map<String, Object> set = new HashMap<>();
    private final Set<String> removed = new HashSet<>();

    AttributeEditor(NamedUser namedUser) {
        this.namedUser = namedUser;
    }

    public AttributeEditor setAttribute(String key, String value) {
        removed.remove(key);
        set.put(key, value);
        return this;
    }

    public AttributeEditor setAttribute(String key, Date value) {
        removed.remove(key);
        set.put(key, value.getTime());
        return this;
    }

    public AttributeEditor removeAttribute(String key) {
        set.remove(key);
        removed.add(key);
        return this;
    }

    public void apply() {
        namedUser.applyAttributes(set, removed);
    }
}

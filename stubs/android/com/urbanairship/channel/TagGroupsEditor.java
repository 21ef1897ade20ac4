/*
 * Stand-in for Airship's named-user tag-group editor (see UAirship): collects changes until apply().
 */
package com.urbanairship.channel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TagGroupsEditor {

    private final NamedUser namedUser;
    private final Map<String, Set<String>> added = new HashMap<>();
    private final Map<String, Set<String>> removed = new HashMap<>();

    TagGroupsEditor(NamedUser namedUser) {
        this.namedUser = namedUser;
    }

    public TagGroupsEditor addTag(String group, String tag) {
        tags(removed, group).remove(tag);
        tags(added, group).add(tag);
        return this;
    }

    public TagGroupsEditor removeTag(String group, String tag) {
        tags(added, group).remove(tag);
        tags(removed, group).add(tag);
        return this;
    }

    public void apply() {
        namedUser.applyTagGroups(added, removed);
    }

    private static Set<String> tags(Map<String, Set<String>> groups, String group) {
        Set<String> tags = groups.get(group);
        if (tags == null) {
            groups.put(group, tags = new HashSet<>());
        }
        return tags;
    }
}

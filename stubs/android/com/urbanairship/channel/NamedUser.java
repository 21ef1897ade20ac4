/*
 * Stand-in for Airship's named user (see UAirship): the id the app gives its user, with the user's
 * tag groups and attributes, kept in the app's preferences as JSON. A new id starts with no tags or
 * attributes.
 */
package com.urbanairship.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

public class NamedUser {

    private static final String KEY_ID = "named_user_id";
    private static final String KEY_TAG_GROUPS = "named_user_tag_groups";
    private static final String KEY_ATTRIBUTES = "named_user_attributes";

    private final SharedPreferences preferences;

    public NamedUser(Context context) {
        preferences = context.getSharedPreferences(UAirship.PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    /**
     * The id is taken as given, with no trimming or length check. Airship trims it and refuses an
     * id that is blank or longer than 128 characters, which leaves the old id in place.
     */
    public void setId(String id) {
        if (TextUtils.equals(id, getId())) {
            return;
        }
        preferences.edit().putString(KEY_ID, id).remove(KEY_TAG_GROUPS).remove(KEY_ATTRIBUTES).apply();
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(this);
    }

    public AttributeEditor editAttributes() {
        return new AttributeEditor(this);
    }

    void applyTagGroups(Map<String, Set<String>> added, Map<String, Set<String>> removed) {
        JSONObject groups = read(KEY_TAG_GROUPS);
        try {
            for (Map.Entry<String, Set<String>> entry : added.entrySet()) {
                JSONArray tags = groups.optJSONArray(entry.getKey());
                groups.put(entry.getKey(), tags = tags != null ? tags : new JSONArray());
                for (String tag : entry.getValue()) {
                    if (indexOf(tags, tag) < 0) {
                        tags.put(tag);
                    }
                }
            }
            for (Map.Entry<String, Set<String>> entry : removed.entrySet()) {
                JSONArray tags = groups.optJSONArray(entry.getKey());
                for (String tag : entry.getValue()) {
                    int index = tags != null ? indexOf(tags, tag) : -1;
                    if (index >= 0) {
                        tags.remove(index);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(KEY_TAG_GROUPS, groups.toString()).apply();
    }

    void applyAttributes(Map<String, Object> set, Set<String> removed) {
        JSONObject attributes = read(KEY_ATTRIBUTES);
        try {
            for (Map.Entry<String, Object> entry : set.entrySet()) {
                attributes.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (String key : removed) {
            attributes.remove(key);
        }
        preferences.edit().putString(KEY_ATTRIBUTES, attributes.toString()).apply();
    }

    private JSONObject read(String key) {
        try {
            return new JSONObject(preferences.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return i;
            }
        }
        return -1;
    }
}

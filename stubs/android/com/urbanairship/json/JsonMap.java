/*
 * Stand-in for Airship's JSON map (see UAirship): a JSON object of a push payload, read by key.
 */
package com.urbanairship.json;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonMap {

    private final Map<String, JsonValue> map = new HashMap<>();

    public static JsonMap fromJson(JSONObject json) {
        JsonMap jsonMap = new JsonMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            jsonMap.map.put(key, JsonValue.wrap(json.opt(key)));
        }
        return jsonMap;
    }

    public JsonValue get(String key) {
        return map.get(key);
    }
}

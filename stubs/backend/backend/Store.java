/*
 * Backend stand-in (not part of the app): the data it keeps, loaded from seed.json and changed by the calls.
 */
package backend;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Store {

    JsonObject data;
    /** Session token to user name. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Integer> failures = new HashMap<>();
    /** Graph image id to {account, fuel, width, height}. */
    final Map<String, JsonObject> graphs = new HashMap<>();
    final List<Chat.Session> chats = new ArrayList<>();

    Store() {
        reset();
    }

    synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        failures.clear();
        graphs.clear();
        chats.clear();
    }

    /** JSON merge patch (RFC 7386) onto the data: a test's or a person's own change, e.g. a killswitch. */
    synchronized void merge(JsonObject target, JsonObject patch) {
        for (Entry<String, JsonElement> e : patch.entrySet()) {
            JsonElement old = target.get(e.getKey());
            if (e.getValue().isJsonNull()) {
                target.remove(e.getKey());
            } else if (e.getValue().isJsonObject() && old != null && old.isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                // When the old value is missing or is not an object, the patch value is copied
                // whole, so any nulls nested inside it are stored as JSON nulls; RFC 7386 would
                // instead merge that value onto an empty object, which drops those members.
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    JsonObject user(String name) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "UserName").equalsIgnoreCase(name)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> usersByEmail(String email) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "Email").equalsIgnoreCase(email)) {
                found.add(u.getAsJsonObject());
            }
        }
        return found;
    }

    JsonObject account(String reference) {
        JsonElement a = data.getAsJsonObject("accounts").get(reference == null ? "" : reference);
        return a == null ? null : a.getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String money(double pounds) {
        return String.format(java.util.Locale.UK, "%.2f", pounds);
    }

    /** A seed date "@N" is noon UTC N days from today. */
    static long millis(String seedDate) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(seedDate.substring(1))).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    static String jsonDate(long millis) {
        return "/Date(" + millis + "+0000)/";
    }

    /** A copy for the wire: seed dates become the API's "/Date(ms+zone)/". */
    static JsonElement wire(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                copy.add(f.getKey(), wire(f.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement f : e.getAsJsonArray()) {
                copy.add(wire(f));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@-?\\d+")) {
            return new JsonPrimitive(jsonDate(millis(e.getAsString())));
        }
        return e;
    }
}

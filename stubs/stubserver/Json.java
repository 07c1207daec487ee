// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Small org.json helpers without checked exceptions. */
public final class Json {
    private Json() {}

    /** {@code obj("a", 1, "b", "x")} builds {"a":1,"b":"x"}; a null value leaves the key out. */
    public static JSONObject obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) throw new IllegalArgumentException("odd number of arguments");
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return o;
    }

    public static JSONArray arr(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values) a.put(v);
        return a;
    }

    /** Puts a value; null removes the key (as org.json does). */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + e.getMessage(), e);
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON array: " + e.getMessage(), e);
        }
    }

    /** Deep copy. */
    public static JSONObject copy(JSONObject o) {
        return o == null ? null : parse(o.toString());
    }

    /** Deep copy. */
    public static JSONArray copy(JSONArray a) {
        return a == null ? null : parseArray(a.toString());
    }

    /** Copies every key of {@code from} into {@code into} (deep-copying nested objects and arrays). */
    public static JSONObject merge(JSONObject into, JSONObject from) {
        if (from == null) return into;
        for (String k : keys(from)) put(into, k, copyValue(from.opt(k)));
        return into;
    }

    /** A deep copy of a JSON value (objects and arrays copied, others returned as they are). */
    public static Object copyValue(Object v) {
        if (v instanceof JSONObject) return copy((JSONObject) v);
        if (v instanceof JSONArray) return copy((JSONArray) v);
        return v;
    }

    public static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    /** The objects of an array (live objects, not copies); non-objects are skipped. */
    public static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    /** A string member, or null when missing or JSON null. */
    public static String str(JSONObject o, String key) {
        if (o == null || !o.has(key) || o.isNull(key)) return null;
        return o.optString(key);
    }

    /** The array under key, created (and stored) when missing. */
    public static JSONArray arrayOf(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(o, key, a);
        }
        return a;
    }

    /** The object under key, created (and stored) when missing. */
    public static JSONObject objectOf(JSONObject o, String key) {
        JSONObject c = o.optJSONObject(key);
        if (c == null) {
            c = new JSONObject();
            put(o, key, c);
        }
        return c;
    }

    public static String pretty(JSONObject o) {
        try {
            return o.toString(2);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

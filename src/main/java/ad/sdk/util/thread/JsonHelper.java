/*
 * Reads a String or int field from a JSONObject, returning the given default when the object or
 * key is null.
 */
package ad.sdk.util.thread;

import org.json.JSONObject;

/** Null-safe reads of JSON fields with a default. */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static String optString(JSONObject json, String key, String def) {
        // An explicit JSON null also yields def.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        // Only null checks here; a missing or non-numeric value is left to optInt, which returns
        // def.
        if (json == null || key == null) {
            return def;
        }
        return json.optInt(key, def);
    }
}

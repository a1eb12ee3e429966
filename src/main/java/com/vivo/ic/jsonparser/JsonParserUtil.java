/*
 * Static readers take a key and a JSONObject and return the value or a default instead of
 * throwing: a null object or key gives 0, "" or null, and org.json's opt methods handle absent or
 * unconvertible values.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads one value of a JSON object by key, with a default where the key is absent or of another type. */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        // optInt also converts a numeric string, so "7" gives 7, while "x" gives defaultValue.
        return json == null || key == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return json == null || key == null ? 0L : json.optLong(key, 0L);
    }

    public static float getFloat(String key, JSONObject json) {
        return json == null || key == null ? 0f : (float) json.optDouble(key, 0d);
    }

    public static String getString(String key, JSONObject json) {
        // isNull is true for an absent key or a JSON null, so both yield "" rather than the text
        // "null" that optString would return.
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }
}

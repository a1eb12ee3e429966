/*
 * Static facade over one SharedPreferences file held in the public prefs field, which init fills.
 * Every other method dereferences prefs, so calling one before init throws NullPointerException.
 * Most keys are a prefix and suffix joined by joinKey. Maps are stored as JSON text: putMap writes
 * a flat map, and getNestedMap reads an object of objects, parsing each inner level with parseMap.
 * putInt, putLong2, putInt2, putBoolean2 and putString2 commit synchronously, while putMap and
 * putStringSet2 use apply, which writes to disk in the background.
 */
package ad.sdk.util.thread;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.StringDecryptor;

public class PrefsStore {
    public static SharedPreferences prefs;

    /**
     * Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") both name the key
     * "abc".
     */
    public static String joinKey(String preKey, String postKey) {
        return preKey + postKey;
    }

    public static boolean getBoolean(String preKey, String postKey, boolean def) {
        return prefs.getBoolean(joinKey(preKey, postKey), def);
    }

    public static long getLong(String preKey, String postKey, long def) {
        return prefs.getLong(joinKey(preKey, postKey), def);
    }
    /**
     * Stores the map's JSON string form under the raw key, not joinKey. Entries become JSON
     * members through JSONObject's map constructor.
     */
    public static <K,V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(map);
            editor.putString(key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static boolean contains(String preKey, String postKey) {
        return prefs.contains(joinKey(preKey, postKey));
    }

    public static int getInt(String preKey, String postKey, int def) {
        return prefs.getInt(joinKey(preKey, postKey), def);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int data) {
        // commit blocks until the write finishes.
        prefs.edit().putInt(key, data).commit();
    }

    public static void putLong2(String preKey, String postKey, long data) {
        prefs.edit().putLong(joinKey(preKey, postKey), data).commit();
    }

    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> parseMap(String json) {
        HashMap<String, V> values = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                values.put(key, (V) value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    public static void init(Context context) {
        // The first context wins, and later calls keep the existing prefs object. MODE_PRIVATE
        // limits the file to this app.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{},2),
                    Context.MODE_PRIVATE);
        }
    }

    public static void putStringSet2(String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public static String getString(String preKey, String postKey, String def) {
        return prefs.getString(joinKey(preKey, postKey), def);
    }

    public static void putInt2(String preKey, String postKey, int data) {
        prefs.edit().putInt(joinKey(preKey, postKey), data).commit();
    }

    public static void putBoolean2(String preKey, String postKey, boolean data) {
        prefs.edit().putBoolean(joinKey(preKey, postKey), data).commit();
    }

    public static void putString2(String preKey, String postKey, String data) {
        prefs.edit().putString(joinKey(preKey, postKey), data).commit();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        // A missing key yields "" and then null, whereas a stored empty object yields an empty
        // map. Example: {"a":{"x":"1"}} gives a mapped to {x mapped to "1"}.
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> values = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String ckey = iterator.next();
                    // Each inner value is taken as JSON text and re-parsed by parseMap. A value
                    // that is not an object makes parseMap print the error and return an empty
                    // map.
                    String cjson = jsonObject.getString(ckey);
                    HashMap<String, String> cvalues = parseMap(cjson);
                    values.put(ckey, cvalues);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return values;
        } else {
            return null;
        }
    }
}

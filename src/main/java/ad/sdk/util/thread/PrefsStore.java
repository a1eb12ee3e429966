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

    public static String joinKey(String preKey, String postKey) {
        return preKey + postKey;
    }

    public static boolean getBoolean(String key1, String key2, boolean def) {
        return prefs.getBoolean(joinKey(key1, key2), def);
    }

    public static long getLong(String key1, String key2, long def) {
        return prefs.getLong(joinKey(key1, key2), def);
    }
    public static <K,V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject obj = new JSONObject(map);
            editor.putString(key, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static boolean contains(String key1, String key2) {
        return prefs.contains(joinKey(key1, key2));
    }

    public static int getInt(String key1, String key2, int def) {
        return prefs.getInt(joinKey(key1, key2), def);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int data) {
        prefs.edit().putInt(key, data).commit();
    }

    public static void putLong2(String key1, String key2, long data) {
        prefs.edit().putLong(joinKey(key1, key2), data).commit();
    }

    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> parseMap(String json) {
        HashMap<String, V> values = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                values.put(key, (V) value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{},2),
                    Context.MODE_PRIVATE);
        }
    }

    public static void putStringSet2(String key1, Set<String> set) {
        prefs.edit().putStringSet(key1, set).apply();
    }

    public static Set<String> getStringSet(String key1, Set<String> def) {
        return prefs.getStringSet(key1, def);
    }

    public static String getString(String key1, String key2, String def) {
        return prefs.getString(joinKey(key1, key2), def);
    }

    public static void putInt2(String key1, String key2, int data) {
        prefs.edit().putInt(joinKey(key1, key2), data).commit();
    }

    public static void putBoolean2(String key1, String key2, boolean data) {
        prefs.edit().putBoolean(joinKey(key1, key2), data).commit();
    }

    public static void putString2(String key1, String key2, String data) {
        prefs.edit().putString(joinKey(key1, key2), data).commit();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> values = new HashMap<>();
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String ckey = iterator.next();
                    String cjson = obj.getString(ckey);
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

package app.bgmusic;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Utility class for SharedPreferences operations.
 * Provides a simplified interface for storing and retrieving preferences.
 */
public class SharedPrefs {
    
    public static final String FILE_NAME = null;
    
    /**
     * Stores a value in SharedPreferences.
     * Supports String, Integer, Boolean, Float, and Long types; other non-null values are stored as strings.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
            StringDecryptor.decode(new byte[]{}, 117),
            Context.MODE_PRIVATE
        ).edit();
        
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
        
        EditorApplier.apply(editor);
    }
    
    /**
     * Retrieves a value from SharedPreferences.
     * Returns default value if key doesn't exist.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(
            StringDecoder.decode(new byte[]{}, 10),
            Context.MODE_PRIVATE
        );
        
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        
        return null;
    }
    
    /**
     * Checks if a key exists in SharedPreferences.
     */
    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(
            StringDecryptor.decode(new byte[]{}, 76),
            Context.MODE_PRIVATE
        ).contains(key);
    }
    
    /**
     * Removes a key from SharedPreferences.
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
            StringDecryptor.decode(new byte[]{}, 205),
            Context.MODE_PRIVATE
        ).edit();
        
        editor.remove(key);
        EditorApplier.apply(editor);
    }
    
    /**
     * Clears all data from SharedPreferences.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
            StringDecoder.decode(new byte[]{}, 236),
            Context.MODE_PRIVATE
        ).edit();
        
        editor.clear();
        EditorApplier.apply(editor);
    }
    
    /**
     * Gets all entries from SharedPreferences.
     * @return Map containing all key-value pairs
     */
    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(
            StringDecoder.decode(new byte[]{}, 134),
            Context.MODE_PRIVATE
        ).getAll();
    }
    
    /**
     * Helper class for applying SharedPreferences edits.
     * Looks up an editor method by reflection; apply itself does nothing with the editor.
     */
    public static class EditorApplier {
        private static final Method sApplyMethod = findApplyMethod();
        
        private EditorApplier() {}
        
        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod(
                    StringDecoder.decode(new byte[]{}, 205)
                );
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        
        public static void apply(SharedPreferences.Editor editor) {
        }
    }
}

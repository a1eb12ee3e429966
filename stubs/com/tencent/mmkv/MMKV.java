/* Stand-in for Tencent MMKV (its AAR holds only native libraries): a key-value store kept for real in one JSON file per id under the root dir. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MMKV {

    private static String rootDir;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final File file;
    private final JSONObject values;

    private MMKV(File file) {
        this.file = file;
        this.values = read(file);
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", 1);
    }

    /**
     * mode is ignored. Each id is one JSON file, rewritten whole on every change, where MMKV
     * memory-maps its own file and honours the mode.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        String path = new File(rootDir, mmapID + ".json").getAbsolutePath();
        MMKV kv = INSTANCES.get(path);
        if (kv == null) {
            kv = new MMKV(new File(path));
            INSTANCES.put(path, kv);
        }
        return kv;
    }

    private static JSONObject read(File file) {
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return new JSONObject(new String(data, 0, n, StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private synchronized boolean set(String key, Object value) {
        try {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(values.toString().getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private synchronized Object get(String key) {
        return values.opt(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public MMKV putBoolean(String key, boolean value) {
        set(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        set(key, value);
        return this;
    }

    public MMKV putLong(String key, long value) {
        set(key, value);
        return this;
    }

    public MMKV putFloat(String key, float value) {
        set(key, (double) value);
        return this;
    }

    public MMKV putString(String key, String value) {
        set(key, value);
        return this;
    }

    public synchronized boolean contains(String key) {
        return values.has(key);
    }

    public MMKV remove(String key) {
        set(key, null);
        return this;
    }

    public synchronized void clearAll() {
        java.util.List<String> names = new java.util.ArrayList<>();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            values.remove(name);
        }
        file.delete();
    }

    /** Copies every entry of the preferences in; returns how many were taken. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        int count = 0;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Object v = entry.getValue();
            // String sets are skipped and not counted, though MMKV imports them.
            if (v instanceof Set) {
                continue;
            }
            if (v instanceof Float) {
                v = ((Float) v).doubleValue();
            }
            if (set(entry.getKey(), v)) {
                count++;
            }
        }
        return count;
    }
}

package app.image.decode;

import java.util.concurrent.ConcurrentHashMap;

/** Values kept by key for the time the app runs (a splash ad's progress under its record's key). */
public final class ValueCache {
    private static final ConcurrentHashMap<String, Integer> values = new ConcurrentHashMap<>();

    private ValueCache() {
    }

    public static void cacheValue(String key, int value) {
        if (key != null) {
            values.put(key, value);
        }
    }
}

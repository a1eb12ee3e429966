package com.vivo.mobilead.util;

import java.util.concurrent.ConcurrentHashMap;

/** Holds the listeners of ads shown in their own screens, by key, until the screen is done with them. */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final ConcurrentHashMap<String, Object> callbacks = new ConcurrentHashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
        }
    }

    public Object get(String key) {
        return key == null ? null : callbacks.get(key);
    }

    public Object remove(String key) {
        return key == null ? null : callbacks.remove(key);
    }
}

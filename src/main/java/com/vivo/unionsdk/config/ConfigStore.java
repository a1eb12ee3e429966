/*
 * Stores config strings in the private "union_config" preferences file. Values are read one key at
 * a time with a default and written in batches.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The server config's values, kept on the device. */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All values go through one editor. apply() makes them visible in memory at once and
        // writes them to disk in the background, so a batch is never half applied. An empty map
        // changes nothing.
        editor.apply();
    }
}

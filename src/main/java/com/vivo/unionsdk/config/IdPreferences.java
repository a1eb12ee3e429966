/*
 * Reads and writes single string values in the private "union_ids" preferences file, which is
 * separate from the config file. Each put takes effect in memory at once and is written to disk in
 * the background.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored device identifiers. */
public class IdPreferences {
    private final SharedPreferences prefs;

    public IdPreferences(Context context) {
        prefs = context.getSharedPreferences("union_ids", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

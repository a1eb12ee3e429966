/*
 * Keeps the plugin record as JSON under one key in the "union_plugin" preferences, through one
 * shared instance. save replaces the stored record, getPluginInfo parses it back, and
 * getCurrentPlugin adds the enabled check.
 */
package com.vivo.unionsdk.plugin.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The installed plugin's info kept on the device, and the updates the player chose to skip. */
public class PluginInfoStore {
    private static final String KEY_PLUGIN = "plugin";
    private static final String KEY_SKIPPED = "skipped";
    private static PluginInfoStore instance;

    private final SharedPreferences prefs;

    private PluginInfoStore(Context context) {
        // The application context is used, so the singleton holds no activity; the context of the
        // first getInstance call is the one kept.
        prefs = context.getApplicationContext().getSharedPreferences("union_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInfoStore(context);
        }
        return instance;
    }

    public void save(PluginInfo info) {
        // apply writes to disk in the background, but a following getPluginInfo already sees the
        // new value in memory.
        prefs.edit().putString(KEY_PLUGIN, PluginInfo.toJson(info)).apply();
    }

    public PluginInfo getPluginInfo() {
        String json = prefs.getString(KEY_PLUGIN, null);
        return json == null ? null : PluginInfo.fromJson(json);
    }

    /** The installed plugin when it is enabled, else null. */
    public PluginInfo getCurrentPlugin() {
        PluginInfo info = getPluginInfo();
        return info != null && info.enabled ? info : null;
    }

    public boolean isSkipped(String packageName) {
        // With no stored set, the empty default makes every package count as not skipped.
        return prefs.getStringSet(KEY_SKIPPED, new HashSet<String>()).contains(packageName);
    }
}

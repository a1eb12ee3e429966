/*
 * Wraps one private SharedPreferences file, opened through the application context by a lazily
 * created singleton, so every caller shares the same values. Boolean flags use the caller's key,
 * while the update time, channel info and state, unique id and stored value use fixed keys. Writes
 * use apply(), so a later read in the same process sees the new value at once while the disk write
 * happens in the background.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings kept on the device: flags, the config's update time, the channel, the unique id. */
public class SettingsStore {
    private static final String KEY_LAST_UPDATE = "lastUpdateTime";
    private static final String KEY_CHANNEL_INFO = "channelInfo";
    private static final String KEY_CHANNEL_STATE = "channelState";
    private static final String KEY_UNIQUE_ID = "uniqueId";
    private static final String KEY_STORED_VALUE = "storedValue";

    /**
     * Set by the first getInstance call; the Context passed on later calls is ignored.
     */
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        // Uses the application context so that the singleton does not keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("union_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    /**
     * Returns 0 when no time has been saved yet.
     */
    public long getLastUpdateTime() {
        return prefs.getLong(KEY_LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE, time).apply();
    }

    /**
     * Returns null, not an empty string, when nothing is saved; saving null removes the key.
     */
    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL_INFO, null);
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString(KEY_CHANNEL_INFO, channelInfo).apply();
    }

    public int getChannelState() {
        return prefs.getInt(KEY_CHANNEL_STATE, 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt(KEY_CHANNEL_STATE, state).apply();
    }

    public String getUniqueId() {
        return prefs.getString(KEY_UNIQUE_ID, null);
    }

    public void setUniqueId(String uniqueId) {
        prefs.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
    }

    /**
     * Defaults to an empty string, unlike the channel info and unique id, which default to null.
     */
    public String getStoredValue() {
        return prefs.getString(KEY_STORED_VALUE, "");
    }
}

/*
 * Wraps one SharedPreferences instance, fixed at creation, and reads and writes a cached id, a
 * save time in milliseconds and durations in seconds, each under a key produced at call time by
 * the string-decoding helpers. Every write goes through apply(), so changes are queued to disk
 * asynchronously rather than committed before the method returns.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ConfigStore {
    @NonNull
    private SharedPreferences prefs;

    private ConfigStore(@NonNull SharedPreferences sp) {
        this.prefs = sp;
    }

    /**
     * When sp is null the process-wide instance from PrefsHolder is used, so every store created
     * without one shares the same file.
     */
    public static ConfigStore create(Context context, @Nullable SharedPreferences sp) {
        SharedPreferences prefs = (sp == null) ? PrefsHolder.getPrefs(context) : sp;
        return new ConfigStore(prefs);
    }

    // ==== Public API ====

    public long getRefreshInterval() {
        // Falls back to 4 * 60 * 60 = 14400 seconds when nothing is stored.
        return getPrefs().getLong(StringDecryptor.decrypt(new byte[] {}, 194), 4 * 60 * 60);
    }

    public @Nullable String getCachedId() {
        return getPrefs().getString(StringDecryptor.decrypt(new byte[] {}, 17), null);
    }

    public long getSaveTimestamp() {
        return getPrefs().getLong(StringDecryptor.decrypt(new byte[] {}, 131), 0);
    }

    public void saveTimes(long cacheTimeSec, long refreshIntervalSec) {
        // Zero or below means a value was not supplied, so with both missing no editor is opened;
        // otherwise only the positive values are written, in one apply.
        if (cacheTimeSec <= 0 && refreshIntervalSec <= 0) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        if (cacheTimeSec > 0) {
            editor.putLong(StringDecryptor.decrypt(new byte[] {}, 252), cacheTimeSec);
        }
        if (refreshIntervalSec > 0) {
            editor.putLong(StringDecoder.decode(new byte[] {}, 104), refreshIntervalSec);
        }
        editor.apply();
    }

    public void saveTimestamp(long timestampMillis) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[] {}, 240), timestampMillis).apply();
    }

    public long getMaxAge() {
        // Falls back to 8 * 60 * 60 = 28800 seconds when nothing is stored.
        return getPrefs().getLong(StringDecoder.decode(new byte[] {}, 49), 8 * 60 * 60);
    }

    /**
     * Id and timestamp share one editor, so they are applied together.
     */
    public void saveId(String id, long timestampMillis) {
        getPrefs().edit()
                .putString(StringDecryptor.decrypt(new byte[] {}, 52), id)
                .putLong(StringDecoder.decode(new byte[] {}, 62), timestampMillis)
                .apply();
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }
}

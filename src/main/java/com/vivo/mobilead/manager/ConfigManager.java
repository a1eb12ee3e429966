/*
 * Reads the SDK's preferences file and the Android id through the context that AdManager2.init
 * stores.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/** The SDK's saved settings (its preferences file) and the device's Android id. */
public class ConfigManager {

    private static final String PREFS = "ad_sdk";
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Throws before init instead of returning null; AdManager2.getSdkId calls this, so it fails
     * the same way when called too early.
     */
    public static SharedPreferences getPreferences() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("ad SDK not initialised");
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getAndroidId() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return "";
        }
        // Returns "" before init or when the setting is absent, so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

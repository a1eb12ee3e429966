/*
 * Wraps one shared TranslationCache, built from the SDK bridge's context, so that callers use the
 * PrefsManager from getDefault for lookups and package checks. Each method passes its arguments on
 * unchanged.
 */
package app.prefs;

import android.content.Context;

import app.consent.config.SdkBridge;
import ad.sdk.util.thread.TranslationCache;
import app.message.dispatch.base.SingletonBase;

/**
 * Singleton facade over {@link TranslationCache}; every lookup falls back to an
 * empty or false result while no cache is available.
 */
public class PrefsManager extends SingletonBase {

    public TranslationCache prefs;

    public PrefsManager() {
        prefs = null;
        // If getInstance returns null, the field stays null, and every method below then falls
        // back to its default.
        prefs = TranslationCache.getInstance(SdkBridge.getInstance().getContext());
    }

    public static PrefsManager getDefault() {
        return (PrefsManager) SingletonBase.getInstance(PrefsManager.class);
    }

    public String getString(String key) {
        return prefs == null ? "" : prefs.getValue(key);
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        return prefs == null ? false : prefs.isPackageInstalled(context, packageName);
    }

    public String getStringForKey(String preferenceKey, String otherKey) {
        return prefs == null ? "" : prefs.getSectionValue(preferenceKey, otherKey);
    }

    /**
     * timerAware goes straight to resolveString; this class gives it no meaning of its own.
     */
    public  String getStringOrDefault(String key,  boolean timerAware )  {
         return prefs == null ? "" : prefs.resolveString(key, timerAware);
    }
}

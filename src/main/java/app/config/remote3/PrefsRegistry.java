/*
 * Keeps a static registry keyed by prefix and, for a given code, picks how the matching
 * ConfigLoader handles it using values stored in MmkvStore. dispatch checks a stored boolean flag
 * first: if set, it logs and marks the loader finished; otherwise a non-empty stored string leads
 * to loadCached and an empty one to fetchWithRetry. saveChange runs dispatch, then logs.
 */
package app.config.remote3;

import android.text.TextUtils;

import java.util.HashMap;

import analytics.session.ConfigLoader;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MmkvStore;
import app.security.strings.codec.impl.AltStringDecryptor;
import app.crypto.StringDecryptor;

public class PrefsRegistry {
    public static final HashMap<String, PrefsRegistry> instances = new HashMap<>();

    public static void register(String prefix, PrefsRegistry prefs) {
        // The first registration for a prefix wins; later calls with the same prefix are ignored.
        if (!instances.containsKey(prefix)) instances.put(prefix, prefs);
    }
    /**
     * Returns null for a prefix never registered.
     */
    public static PrefsRegistry lookup(String prefix) { return instances.get(prefix); }

    public final boolean readFlag(String code) {
        String key = AltStringDecryptor.decrypt(new byte[]{}, 252) + code;
        // A missing key reads as false, so dispatch treats it as not yet set.
        return MmkvStore.getBoolean(key, false);
    }

    public final boolean migrateValue(String code) {
        String key = StringDecryptor.decrypt(new byte[]{}, 208) + code;
        String val = MmkvStore.getString(key, "");
        // An absent key yields the default empty string, so it counts the same as an empty stored
        // value.
        if (!TextUtils.isEmpty(val)) {
            String logKey = code + StringDecryptor.decrypt(new byte[]{}, 182) + val;
            AppLog2.logDebugTrace(AltStringDecryptor.decrypt(new byte[]{}, 254), logKey);
            return true;
        }
        return false;
    }

    public void saveChange(String code) {
        dispatch(code);
        String done = code + StringDecryptor.decrypt(new byte[]{}, 14);
        AppLog2.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 137), done);
    }

    public void dispatch(String code) {
        if (!readFlag(code)) {
            if (migrateValue(code)) {
                // In every branch, a code with no ConfigLoader is skipped without error.
                ConfigLoader task = ConfigLoader.find(code);
                if (task != null) {
                    task.loadCached(code);
                }
            } else {
                ConfigLoader task = ConfigLoader.find(code);
                if (task != null) {
                    task.fetchWithRetry(code);
                }
            }
        } else {
            String skip = code + StringDecryptor.decrypt(new byte[]{}, 28);
            AppLog2.logDebugTrace(AltStringDecryptor.decrypt(new byte[]{}, 198), skip);
            ConfigLoader task = ConfigLoader.find(code);
            if (task != null) {
                task.markFinished(code);
            }
        }
    }
}

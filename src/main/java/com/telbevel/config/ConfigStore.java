/*
 * Reads configuration text through a native lookup, but only while SdkBridge reports enabled, and
 * can parse one stored entry as JSON to pick out a single value by key. decryptConfig is the
 * shared path: getConfigValue and loadConfig each pass it a fixed key, and it never returns null.
 * One static listener can be registered with setCallback and fired with notifyCallback. refresh
 * hands off to NativeBridge.
 */
package com.telbevel.config;

import android.text.TextUtils;

import com.nativebridge2.NativeBridge;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import ad.sdk.util.thread.AppLog2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {
    /**
     * Only one listener is held: a later setCallback replaces the earlier one, and passing null
     * clears it.
     */
    private static Callback2 callback;

    private ConfigStore() {
    }

    /**
     * Returns "" when the bridge is disabled or the native lookup gives null, so callers can test
     * with isEmpty instead of checking for null.
     */
    public static String decryptConfig(String key) {
        AppLog2.logMessage(StringDecoder.decodeString(new byte[] {  }, 96), StringDecryptor.decryptString(new byte[] {  }, 166) + key);
        String result = "";
        if (SdkBridge.getInstance().isEnabled()) {
            result = ConfigStore.KHExuD(key);
            AppLog2.logMessage(StringDecoder.decodeString(new byte[] {  }, 234), StringDecryptor.decryptString(new byte[] {  }, 148) + key + StringDecryptor.decryptString(new byte[] {  }, 112) + result);
            if (null == result) {
                result = "";
            }
        }

        return result;
    }

    // Implemented in native code
    public static native String KHExuD(String result);

    public static void setCallback(Callback2 callback) {
        ConfigStore.callback = callback;
    }

    public static void notifyCallback() {
        // Reading the field into a local first means the null check and the call use the same
        // reference, even if setCallback runs on another thread in between.
        Callback2 ConfigStoreCallback = ConfigStore.callback;
        if (ConfigStoreCallback != null) {
            ConfigStoreCallback.onUpdated();
        }
    }

    /**
     * A missing key, an empty config or malformed JSON all give "". Other values go through
     * String.valueOf, so a number 5 becomes "5" and a nested object becomes its JSON text.
     */
    public static String getConfigValue(String key) {
        String result = "";
        String decodedStr = ConfigStore.decryptConfig(StringDecoder.decodeString(new byte[] {  }, 141));
        if (!TextUtils.isEmpty(decodedStr)) {
            try {
                JSONObject json = new JSONObject(decodedStr);
                if (json.has(key)) {
                    result = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppLog2.logMessage(StringDecryptor.decryptString(new byte[] {  }, 21), StringDecoder.decodeString(new byte[] {  }, 32) + key + StringDecryptor.decryptString(new byte[] {  }, 153) + result);
        return result;
    }

    public static String loadConfig() {
        return ConfigStore.decryptConfig(StringDecryptor.decryptString(new byte[] {  }, 64));
    }

    public static void refresh() {
        NativeBridge.sTHfqCbdHbBMTehAmuK();
    }

    public interface Callback2 {
        void onUpdated();
    }
}

/*
 * Fetches the current remote config from the SdkBridge singleton, parses its message text as a
 * JSON object and returns one integer field, or 0 when any step yields nothing usable.
 */
package app.ads.select;

import android.text.TextUtils;

import app.consent.config.SdkBridge;
import app.config.remote2.RemoteConfig;
import app.ads.sdk.util.thread.Log2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * Reads an integer value from the JSON message of the current remote config.
 */

public class ConfigValueReader {
    public static int readConfigValue() {
        RemoteConfig configResponse = SdkBridge.getInstance().getConfig();
        // Stays 0 when the config is null, the message is empty, the JSON fails to parse or the
        // key is absent.
        int value = 0;

        if (configResponse != null) {
            String message = configResponse.getMessage();
            Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 250) + message);
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject json = new JSONObject(message);
                    // optInt gives 0 for a missing key or a value that is not a number, so no
                    // exception comes from this line.
                    value = json.optInt(StringDecryptor.decrypt(new byte[]{}, 23));
                    Log2.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 80), StringDecryptor.decrypt(new byte[]{}, 175) + value);
                } catch (Exception e) {
                    // A parse failure is only printed and the method still returns the default 0.
                    e.printStackTrace();
                }
            }
        }

        return value;
    }
}

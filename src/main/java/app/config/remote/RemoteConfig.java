package app.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.consent.config.SdkBridge;

/**
 * The settings the server last sent, kept as JSON in the app's preferences ("remote_config", key
 * "json") until the next answer replaces them. Without an answer there is no JSON and every value
 * is its default.
 */
public class RemoteConfig {
    public static final String PREFS = "remote_config";
    public static final String KEY_JSON = "json";
    public static final String KEY_INTERVAL = "interval";

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getSharedInstance() {
        return INSTANCE;
    }

    private JSONObject json() {
        Context context = SdkBridge.getInstance().getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String raw = prefs.getString(KEY_JSON, null);
        if (raw == null) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the server's settings are kept (as valid JSON). */
    public boolean hasJson() {
        return json() != null;
    }

    /** The settings' interval value (0 without one). */
    public int getPollInterval() {
        JSONObject json = json();
        return json == null ? 0 : json.optInt(KEY_INTERVAL, 0);
    }
}

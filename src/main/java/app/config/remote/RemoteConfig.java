package app.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;

import app.config.remote2.PromoManager;
import app.consent.config.SdkBridge;
import app.launch.model.NoticeDialog;
import app.pay.order.PromptDialog;

/**
 * The settings the server last sent, kept as JSON in the app's preferences ("remote_config", key
 * "json") until the next answer replaces them. Without an answer there is no JSON and every value
 * is its default.
 */
public class RemoteConfig {
    public static final String PREFS = "remote_config";
    public static final String KEY_JSON = "json";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_STATUS = "status";
    public static final String KEY_NOTICE = "notice";
    public static final String KEY_PROMPT = "prompt";
    public static final String KEY_UPDATE_URL = "update_url";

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

    /** The agreement flag the server set for the consent screen; -1 without one. */
    public int getStatus() {
        JSONObject json = json();
        return json == null ? -1 : json.optInt(KEY_STATUS, -1);
    }

    /** Shows the server's notices, in their order, over the activity. */
    public void showNotice(Activity activity, int companyIndex) {
        JSONObject json = json();
        JSONObject notice = json == null ? null : json.optJSONObject(KEY_NOTICE);
        NoticeDialog.getInstance().showNext(notice == null ? "" : notice.toString());
    }

    /** Shows the server's prompt text of the company in a prompt dialog. */
    public void showPromptDialog(Activity activity, int companyIndex) {
        JSONObject json = json();
        String prompt = json == null ? "" : json.optString(KEY_PROMPT, "");
        new PromptDialog(activity, 0, prompt).show();
    }

    /** Opens the server's update page. */
    public void showUpdateDialog(Activity activity, int companyIndex) {
        JSONObject json = json();
        PromoManager.launchLink(activity, json == null ? "" : json.optString(KEY_UPDATE_URL, ""));
    }

    /** A text value of the server's settings, or def. */
    public String getString(String key, String def) {
        JSONObject json = json();
        return json == null ? def : json.optString(key, def);
    }
}

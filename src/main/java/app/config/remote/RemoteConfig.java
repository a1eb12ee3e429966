package app.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;

import app.consent.config.SdkBridge;
import app.launch.model.NoticeDialog;
import app.pay.order.PromptDialog;
import app.update.dialog.UpdateDialog;
import app.update.dialog.UpdateDialogRunnable;
import app.update.dialog.UpdateInfo;

import java.util.HashMap;
import java.util.Iterator;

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
    public static final String KEY_UPDATE = "update";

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

    /** Offers the update that the server's settings describe. */
    public void showUpdateDialog(Activity activity, int companyIndex) {
        JSONObject json = json();
        JSONObject update = json == null ? null : json.optJSONObject(KEY_UPDATE);
        HashMap<String, String> values = new HashMap<>();
        if (update != null) {
            for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, update.optString(key));
            }
        }
        UpdateInfo info = new UpdateInfo(values);
        new UpdateDialogRunnable(new UpdateDialog(info), true, activity, info).run();
    }

    /** A text value of the server's settings, or def. */
    public String getString(String key, String def) {
        JSONObject json = json();
        return json == null ? def : json.optString(key, def);
    }
}

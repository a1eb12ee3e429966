package ad.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad SDK's start values of the game: its app id (and app key), read from a JSON item. */
public class AdInitParams {
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";

    private String appId = "";
    private String appKey = "";

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Reads the item; true when it names an app id. */
    public boolean validate(String item) {
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(item);
            appId = json.optString(KEY_APP_ID);
            appKey = json.optString(KEY_APP_KEY);
        } catch (JSONException e) {
            return false;
        }
        return !TextUtils.isEmpty(appId);
    }
}

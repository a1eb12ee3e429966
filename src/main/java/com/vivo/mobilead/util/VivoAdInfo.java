package com.vivo.mobilead.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** What an ad request tells of the maker's own phone: the position type asked for and the system build. */
public class VivoAdInfo {

    private static final VivoAdInfo INSTANCE = new VivoAdInfo();

    public static VivoAdInfo getInstance() {
        return INSTANCE;
    }

    public String getInfo(int posType) {
        JSONObject info = new JSONObject();
        try {
            info.put("posType", posType);
            info.put("rom", Build.DISPLAY);
            info.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            return "";
        }
        return info.toString();
    }
}

package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.util.view.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** Records what a click hit (the clicked view's alpha and bounds) and the request facts the SDK sends. */
public class ButtonJsonUtils {

    /** The version of the SDK that requests and reports state. */
    public static final int SDK_VERSION = 6244;

    private static volatile long lastRequestTime;

    /** Marks the start of an ad request for the position type given. */
    public static void init(int posId) {
        lastRequestTime = System.currentTimeMillis();
    }

    /** The time of the latest ad request, or now when there was none. */
    public static long getTimestamp() {
        long time = lastRequestTime;
        return time == 0 ? System.currentTimeMillis() : time;
    }

    public static int getVersion() {
        return SDK_VERSION;
    }

    /** Writes the clicked view's alpha and bounds into the click's config, as the click report carries them. */
    public static void recordButtonInfo(View view, AdConfig adConfig) {
        if (view == null || adConfig == null) {
            return;
        }
        adConfig.alphaPercent = ViewHelper.getAlphaPercent(view);
        adConfig.viewBounds = ViewHelper.getViewBounds(view);
        adConfig.reportAlpha = String.valueOf(adConfig.alphaPercent);
        adConfig.reportBounds = adConfig.viewBounds;
    }

    public static void attachViewInfo(View view, AdConfig adConfig) {
        recordButtonInfo(view, adConfig);
    }

    public static void reportClick(View view, AdConfig adConfig) {
        recordButtonInfo(view, adConfig);
    }

    /** The button's alpha and bounds as JSON, or null without a button. */
    public static JSONObject toJson(View button) {
        if (button == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("alpha", ViewHelper.getAlphaPercent(button));
            json.put("bounds", ViewHelper.getViewBounds(button));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /** True when the text holds a CJK ideograph. */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}

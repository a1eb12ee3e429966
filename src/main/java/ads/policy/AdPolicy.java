package ads.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.sdk.util.thread.AppLog2;
import app.ads.sdk.base.dispatch.listener.AdCallback;
import app.consent.config.AdType;
import app.consent.config.SdkBridge;

/**
 * The splash ad policy: its switch (kept from the last config), the splash ads shown today, the
 * daily limit, and the closes it schedules for the callbacks registered by code.
 */
public final class AdPolicy {
    private static final String PREFS = "ad_policy";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_DAY = "day";
    private static final String KEY_SHOWN = "shown";

    public static boolean enabled;
    private static AdCallback callback;
    private static final SparseArray<AdCallback> callbacks = new SparseArray<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AdPolicy() {
    }

    private static SharedPreferences prefs() {
        return SdkBridge.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void initEnabledState() {
        enabled = prefs().getBoolean(KEY_ENABLED, false);
    }

    static void setEnabled(boolean value) {
        enabled = value;
        prefs().edit().putBoolean(KEY_ENABLED, value).apply();
    }

    public static void resetDailyCounterIfNewDay() {
        String day = today();
        if (!day.equals(prefs().getString(KEY_DAY, ""))) {
            prefs().edit().putString(KEY_DAY, day).putInt(KEY_SHOWN, 0).apply();
        }
    }

    public static boolean isSplashType(String adType) {
        return AdType.SPLASH.name().equalsIgnoreCase(adType);
    }

    /** The number in value, else in fallback, else 0. */
    public static int resolveLimit(String value, String fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            try {
                return Integer.parseInt(fallback.trim());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    /** A splash ad may show when the policy is on and, unless told to ignore it, today's limit is not reached. */
    public static boolean shouldShow(boolean ignoreLimit, String adType, String limit) {
        if (!enabled || !isSplashType(adType)) {
            return false;
        }
        resetDailyCounterIfNewDay();
        return ignoreLimit || prefs().getInt(KEY_SHOWN, 0) < resolveLimit(limit, "0");
    }

    public static JSONObject buildStatusJson(String adType, boolean ready) {
        resetDailyCounterIfNewDay();
        JSONObject json = new JSONObject();
        try {
            json.put("adType", adType);
            json.put("enabled", enabled);
            json.put("shown", prefs().getInt(KEY_SHOWN, 0));
            json.put("ready", ready);
        } catch (JSONException e) {
            AppLog2.logError(SplashAdController.logTag, "status", e);
        }
        return json;
    }

    /** A splash ad of the type was shown: it counts against today's limit. */
    public static void reportEvent(int code, String adType) {
        AppLog2.logDebug(SplashAdController.logTag, "event " + code + " " + adType);
        if (isSplashType(adType)) {
            resetDailyCounterIfNewDay();
            prefs().edit().putInt(KEY_SHOWN, prefs().getInt(KEY_SHOWN, 0) + 1).apply();
        }
    }

    public static void setCallback(AdCallback cb) {
        callback = cb;
    }

    public static void registerCallback(AdCallback cb, int code) {
        callbacks.put(code, cb);
    }

    /**
     * After delayMs, the callback (or, when none is given, the one registered for the code, else the
     * last one set) hears the close of the ad.
     */
    public static void scheduleDelayedClose(AdCallback cb, final int code, final String adType, String delayMs) {
        AdCallback target = cb != null ? cb : callbacks.get(code, callback);
        if (target == null) {
            return;
        }
        handler.postDelayed(() -> target.onAdClose(code, adType), resolveLimit(delayMs, "0"));
    }
}

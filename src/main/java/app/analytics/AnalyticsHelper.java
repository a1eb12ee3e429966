/*
 * Sends analytics events to the analytics SDK with a common set of parameters attached. init
 * configures the SDK once and records the start time. recordPage, trackEvent and
 * trackEventWithDuration build a map of elapsed-time and duration entries through
 * buildDurationParams, then pass it to sendEvent. sendEvent merges the map with the base entries
 * again in buildEventParams before handing it to MobclickAgent. trackSimpleEvent goes to a
 * separate EventReporter instead.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.consent.config.AppContext;
import app.consent.config.RequestClient;
import app.crash.CrashReportClient;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.report.EventReporter;
import ad.sdk.util.thread.AppConfigReader;
import ad.sdk.util.thread.Log2;

public class AnalyticsHelper {
    public static final String tag = StringDecoder.decodeString(new byte[]{}, 11);
    private static String userId = "";
    /**
     * Set before any SDK call in init, so a later call returns at once even if the first one threw
     * part way through.
     */
    private static boolean initialized = false;
    /**
     * Milliseconds at the first init; buildDurationParams measures elapsed time from it.
     */
    private static long startTime;

    /**
     * Reads the app key and secret from app config and the channel from Utils, then passes all
     * three to UMConfigure.init. SDK logging is on only when Utils.getDebugMode() returns 1.
     * LEGACY_MANUAL page mode means pages are not collected automatically; they are tracked
     * through recordPage and the track methods.
     */
    public static void init(Context context) {
        if (initialized) return;
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String umengAppInfo = AppConfigReader.read(context, StringDecoder.decodeString(new byte[]{}, 235));
        String umengAppSecret = AppConfigReader.read(context, StringDecryptor.decryptString(new byte[]{}, 202));
        String source = Utils.getChannel();
        Log2.logMessage(StringDecoder.decodeString(new byte[]{}, 244), StringDecryptor.decryptString(new byte[]{}, 134) + source);
        UMConfigure.init(context, umengAppInfo, source, 1, umengAppSecret);
        boolean enabled = Utils.getDebugMode() == 1;
        Log2.logMessage(StringDecoder.decodeString(new byte[]{}, 132), StringDecryptor.decryptString(new byte[]{}, 85) + enabled);
        UMConfigure.setLogEnabled(enabled);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        registerCrashCallback();
    }

    /**
     * Refreshes the cached user id only when from equals one fixed value, then reports from as an
     * event with its duration derived from the session start.
     */
    public static void recordPage(String from) {
        if (StringDecryptor.decryptString(new byte[]{}, 55).equals(from)) {
            userId = Utils.getUserId();
        }
        HashMap<String, Object> finalMap = buildDurationParams(from, 0);
        sendEvent(from, finalMap);
    }

    /**
     * Caller entries are added after the duration entries, so a caller key overwrites a built-in
     * key of the same name. A null map sends just the built-in entries.
     */
    public static void trackEvent(String from, Map<String, Object> eventParams) {
        HashMap<String, Object> finalMap = buildDurationParams(from, 0);
        if (eventParams != null)
            finalMap.putAll(eventParams);
        sendEvent(from, finalMap);
    }

    /**
     * 简单事件统计
     */
    public static void trackSimpleEvent(String from) {

        // Logs every call, even when no reporter exists.
        Log.d(StringDecryptor.decryptString(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 230) + from);

        // With no EventReporter instance the event is dropped without error; MobclickAgent is not
        // used here.
        if (EventReporter.instance != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(StringDecryptor.decryptString(new byte[]{}, 147), from);
            map.put(StringDecryptor.decryptString(new byte[]{}, 3), StringDecryptor.decryptString(new byte[]{}, 235));
            EventReporter.instance.report(StringDecryptor.decryptString(new byte[]{}, 87), map);
        }
    }

    /**
     * Keeps only the characters of {@code source} that match the pattern;
     * returns {@code source} unchanged if filtering fails.
     */
    public static String filterChars(String source) {
        try {
            Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{117, 116, 118, 50, 106, 77, 51, 103, 117, 111, 113, 110, 110, 115, 71, 100, 115, 79, 122, 67, 110, 114, 88, 111, 119, 103, 61, 61, 10}, 225));
            StringBuilder filtered = new StringBuilder();
            // Each character is matched alone with matches(), so the pattern must accept exactly
            // one character. Accepted characters keep their order, and the rest are dropped. A
            // null source throws inside the try and is returned as null.
            char[] chars = source.toCharArray();
            for (char ch : chars) {
                Matcher matcher = pattern.matcher(String.valueOf(ch));
                boolean ok = matcher.matches();
                if (ok) {
                    filtered.append(ch);
                }
            }
            return filtered.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.d(StringDecryptor.decryptString(new byte[]{}, 20), StringDecryptor.decryptString(new byte[]{}, 135) + t);
            return source;
        }
    }

    /**
     * The event is always logged, but it is only sent when AppContext already holds a Context. A
     * non-null map goes through buildEventParams, so the base entries are added on top of whatever
     * the caller built. A null map sends a bare event.
     */
    public static void sendEvent(String eventName, Map<String, Object> eventParams) {
        Log.i(StringDecryptor.decryptString(new byte[]{}, 22), StringDecoder.decodeString(new byte[]{}, 56) + eventName + StringDecryptor.decryptString(new byte[]{}, 217) + eventParams);
        AppContext appContext = AppContext.getInstance();
        Context context = appContext.getContext();
        if ((context != null)) {
            if (eventParams != null) {
                MobclickAgent.onEventObject(context, eventName, buildEventParams(eventParams));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    // Registers the crash client through reflection so a missing crash SDK is tolerated.
    private static void registerCrashCallback() {
        try {
            CrashReportClient crashReportClient = new CrashReportClient();
            // invoke with a null receiver works only because the looked-up method is static. Any
            // Throwable is logged and swallowed, so init still completes.
            Class<?> clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 239));
            Method method = clazz.getMethod(StringDecoder.decodeString(new byte[]{}, 108), ICrashClient.class);
            method.invoke(null, crashReportClient);
            Log2.logMessage(StringDecoder.decodeString(new byte[]{}, 163), StringDecryptor.decryptString(new byte[]{}, 137));
        } catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(StringDecoder.decodeString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 122) + e);
        }
    }

    /**
     * from is not read. params stays null, so buildCommonParams adds only the base entries.
     */
    private static HashMap<String, Object> buildDurationParams(String from, int length) {
        HashMap<String, String> params = null;
        HashMap<String, Object> finalMap = buildCommonParams(params);
        // Milliseconds since init, clamped so a negative difference is reported as 0.
        int timeOfStart = (int) (System.currentTimeMillis() - startTime);
        timeOfStart = timeOfStart < 0 ? 0 : timeOfStart;
        finalMap.put(StringDecryptor.decryptString(new byte[]{}, 223), timeOfStart);
        // A length of 0 means the caller gave none; it is derived in whole seconds from the
        // session start. For example, a session that started 95,000 ms ago gives 95.
        if (length == 0)
            length = (int) (System.currentTimeMillis() - RequestClient.getSessionStartTime()) / 1000;
        // durations above 40 seconds are reported as 40
        if (length > 40) {
            finalMap.put(StringDecoder.decodeString(new byte[]{}, 80), 40);
            finalMap.put(StringDecoder.decodeString(new byte[]{}, 216), "" + 40);
            finalMap.put(StringDecoder.decodeString(new byte[]{}, 122), StringDecryptor.decryptString(new byte[]{}, 52));
        } else {
            finalMap.put(StringDecryptor.decryptString(new byte[]{}, 97), length);
            finalMap.put(StringDecoder.decodeString(new byte[]{}, 128), "" + length);
        }
        return finalMap;
    }

    /**
     * Base entries go in first. The labels are added only when non-empty. Caller entries are
     * copied last, so they win on duplicate keys.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> eventParams) {

        HashMap<String, Object> finalMap = new HashMap<>();

        finalMap.put(StringDecryptor.decryptString(new byte[]{}, 36), Utils.getBaseParam());
        if (!TextUtils.isEmpty(Utils.getPrimaryLabel())) {
            finalMap.put(StringDecryptor.decryptString(new byte[]{}, 79), Utils.getPrimaryLabel());
        }
        if (!TextUtils.isEmpty(Utils.getSecondaryLabel())) {
            finalMap.put(StringDecoder.decodeString(new byte[]{}, 126), Utils.getSecondaryLabel());
        }
        finalMap.put(StringDecryptor.decryptString(new byte[]{}, 33), Utils.getExtraParam());

        if (eventParams != null)
            for (String key : eventParams.keySet()) {
                finalMap.put(key, eventParams.get(key));
            }
        return finalMap;
    }

    /**
     * Builds the same entries as buildEventParams under its own keys, but takes String values.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> eventParams) {

        HashMap<String, Object> finalMap = new HashMap<>();
        finalMap.put(StringDecoder.decodeString(new byte[]{}, 13), Utils.getBaseParam());
        if (!TextUtils.isEmpty(Utils.getPrimaryLabel())) {
            finalMap.put(StringDecoder.decodeString(new byte[]{}, 167), Utils.getPrimaryLabel());
        }
        if (!TextUtils.isEmpty(Utils.getSecondaryLabel())) {
            finalMap.put(StringDecryptor.decryptString(new byte[]{}, 242), Utils.getSecondaryLabel());
        }
        finalMap.put(StringDecryptor.decryptString(new byte[]{}, 77), Utils.getExtraParam());

        if (eventParams != null)
            for (String key : eventParams.keySet()) {
                finalMap.put(key, eventParams.get(key));
            }
        return finalMap;
    }

    /**
     * Passing 0 makes the duration fall back to the time since the session start; any positive
     * value above 40 is capped at 40.
     */
    public static void trackEventWithDuration(String eventName, int length) {
        HashMap<String, Object> finalMap = buildDurationParams(eventName, length);
        sendEvent(eventName, finalMap);
    }

}

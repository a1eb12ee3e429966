/*
 * Collects the values that the app's reports and requests carry: ids from telephony, settings and
 * the build, a random id kept in preferences, manifest meta-data, the package's name and version,
 * and two labels from the bridge. Most methods read the context the bridge holds and return ""
 * rather than null when it is missing. Many public getters only forward to another; the user, uid,
 * did and device values all come from getDeviceId.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ad.sdk.util.thread.EventConfig;
import app.channel.ChannelDetector;
import app.consent.config.SdkBridge;
import app.storage.files.TbsLoader;

/**
 * Device, channel and report parameters of the running app: ids read from the device,
 * channel values from the application's meta-data, the attribution that the bridge keeps.
 */
public class Utils {

    private static final String PREFS = "sztz_utils";
    private static final String KEY_FALLBACK_ID = "fallback_id";
    private static final String META_CHANNEL = "CHANNEL";
    private static final String META_SERVER_ID = "SERVER_ID";
    private static final String META_SIGN_KEY = "SIGN_KEY";
    private static final String META_FEATURES = "FEATURES";
    private static final String META_MARKET = "MARKET_PACKAGE";

    private static Context context() {
        return SdkBridge.getInstance().getContext();
    }

    private static String meta(String key) {
        Context context = context();
        // Without a context from the bridge, every meta-data value reads as "".
        return context == null ? "" : EventConfig.getMetaData(context, key);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long time, String pattern) {
        // A new formatter is made on each call, so no formatter state is shared between threads.
        // The US locale keeps digits and names independent of the device language. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String getValue(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        // A missing map, a missing key and a null value all read as ""; other values go through
        // String.valueOf, so 5 gives "5".
        return value == null ? "" : String.valueOf(value);
    }

    public static String buildUrl(String base, String path) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(path)) {
            // With an empty side the two are simply joined; a null side becomes the text "null",
            // so null with "/a" gives "null/a".
            return base + path;
        }
        // Leaves one slash at the joint: "a/" with "/b" drops one slash to give "a/b", and "a"
        // with "b" inserts one. When only one side has a slash, the two are joined as they are.
        return base.endsWith("/") == path.startsWith("/")
                ? (base.endsWith("/") ? base + path.substring(1) : base + "/" + path)
                : base + path;
    }

    /** The channel of the application's meta-data, else the one the installed APK carries. */
    public static String getChannel() {
        String channel = meta(META_CHANNEL);
        // The detector is asked only when the meta-data value is empty and a context exists; with
        // no context the empty value is returned.
        return TextUtils.isEmpty(channel) && context() != null ? ChannelDetector.getShared().detectChannel(context()) : channel;
    }

    public static String getAppChannel() {
        return getChannel();
    }

    public static String getServerId() {
        return meta(META_SERVER_ID);
    }

    public static String getSignKey() {
        return meta(META_SIGN_KEY);
    }

    public static String getFeatureFlags() {
        return meta(META_FEATURES);
    }

    public static String getMarketPackage() {
        return meta(META_MARKET);
    }

    /** Opens the store page of a package; false when no app can show it. */
    public static boolean openMarket(Activity activity, String packageName) {
        if (activity == null) {
            return false;
        }
        // An empty or null name opens the store page of this app itself.
        String target = TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target));
        // The store page starts in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getDebugMode() {
        Context context = context();
        // Gives 1 for a build whose manifest marks it debuggable, and 0 otherwise, including when
        // there is no context.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static String getAssetName() {
        return TbsLoader.getInstance().getAssetName();
    }

    /** The key made of its two parts, used while no key is stored. */
    public static String getDefaultKey(String first, String second) {
        // Plain concatenation: "ab" and "cd" give "abcd", and a null part shows as "null".
        return first + second;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 and getDeviceId serves earlier versions. Without the
            // phone-state permission, or on Android versions that deny it to ordinary apps, both
            // throw SecurityException, which is caught below as "".
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCommonId() {
        return getIMEI();
    }

    @SuppressLint("HardwareIds")
    public static String getContextId(Context context) {
        if (context == null) {
            return "";
        }
        // Reads the Settings.Secure ANDROID_ID; a null value becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSecondaryId() {
        return getContextId(context());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPreferredId() {
        try {
            // getSerial, used from API 26, needs the phone-state permission and throws without it;
            // the catch turns that into "".
            String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
            // The placeholder Build.UNKNOWN counts as no serial.
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    /** An id made once on this device and kept. */
    public static synchronized String getFallbackId() {
        // synchronized, so two first calls at once cannot each make and store a different UUID.
        Context context = context();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_FALLBACK_ID, "");
        // The first call makes a random UUID; later calls and restarts return the stored one.
        // Clearing the app's data drops it, and a new one is made.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply sets the value in memory at once, so the next call in this process finds it
            // even before the disk write.
            prefs.edit().putString(KEY_FALLBACK_ID, id).apply();
        }
        return id;
    }

    public static String getDeviceId() {
        String id = getIMEI();
        // With no phone permission but an ANDROID_ID present, the ANDROID_ID is used; the kept
        // UUID comes only when both are empty.
        if (TextUtils.isEmpty(id)) {
            id = getSecondaryId();
        }
        return TextUtils.isEmpty(id) ? getFallbackId() : id;
    }

    public static String getUserId() {
        return getDeviceId();
    }

    public static String getUid() {
        return getUserId();
    }

    public static String getEmpUid() {
        return getFallbackId();
    }

    public static String getPuid() {
        return getPreferredId();
    }

    public static String getDid() {
        return getDeviceId();
    }

    public static String getAppParam() {
        return getBaseParam();
    }

    public static String getDeviceParam() {
        return getDeviceId();
    }

    public static String getChannelParam() {
        return getChannel();
    }

    public static String getVersionParam() {
        return getCommonParam();
    }

    public static String getUserParam() {
        return getUserId();
    }

    public static String buildRequestUrl(String base, String path) {
        return buildUrl(base, path);
    }

    public static String getPackageName() {
        return getBaseParam();
    }

    public static String getAppVersion() {
        return getCommonParam();
    }

    /** The plugins (analytics SDKs) that registered themselves, by name, with their versions. */
    private static final java.util.Map<String, String> plugins = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A name registered again replaces its version. ConcurrentHashMap rejects a null name or
     * version with NullPointerException.
     */
    public static void registerPlugin(String name, String version) {
        plugins.put(name, version);
    }

    public static String getBaseParam() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static String getCommonParam() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without a version name gives null here, which reads as "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGlobalParam() {
        // Manufacturer and model joined by one space, without the Android version.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOptionalParam() {
        return getUserId();
    }

    public static String getExtraParam() {
        return getChannel();
    }

    /** The attribution channel the bridge was given. */
    public static String getPrimaryLabel() {
        // A null label from the bridge reads as "".
        String label = SdkBridge.getInstance().getAttributionChannel();
        return label == null ? "" : label;
    }

    /** The attribution id the bridge was given. */
    public static String getSecondaryLabel() {
        String label = SdkBridge.getInstance().getAttributionId();
        return label == null ? "" : label;
    }
}

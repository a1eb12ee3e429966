/*
 * Builds report parameter maps and sends them through DataLoader. ReportManager is a process-wide
 * singleton holding the application context, the Handler of a background HandlerThread for callers
 * to post work on, and a lazily created unique id. report has fillReportParams add device, id,
 * time, version, package, token and optional channel fields to the caller's map. addDeviceIds then
 * may add device identifiers, depending on map contents, Android version and a stored preference,
 * before one of two decoded endpoints chosen by appType is loaded.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.account.UnionStarter;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.IdPreferences;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import stringguard.runtime.decode.codec.impl.StringCipher;
import app.crypto.StringDecoder;

public class ReportManager {
    private static ReportManager instance;
    private Context appContext;
    private Handler handler;
    /**
     * Cached in memory after the first getUniqueId call; empty until then.
     */
    private String uniqueId;
    /**
     * Twelve decoded values; addDeviceIds writes no device identifiers when the map's checked
     * entry equals one of them.
     */
    private static final List<String> skipList = new ArrayList<String>() {
        {
            add(StringCipher.decryptString(new byte[]{}, 213));
            add(StringDecoder.decryptString(new byte[]{}, 233));
            add(StringDecoder.decryptString(new byte[]{}, 247));
            add(StringDecoder.decryptString(new byte[]{}, 62));
            add(StringCipher.decryptString(new byte[]{}, 119));
            add(StringDecoder.decryptString(new byte[]{}, 61));
            add(StringDecoder.decryptString(new byte[]{}, 185));
            add(StringDecoder.decryptString(new byte[]{}, 130));
            add(StringCipher.decryptString(new byte[]{}, 106));
            add(StringCipher.decryptString(new byte[]{}, 131));
            add(StringCipher.decryptString(new byte[]{}, 85));
            add(StringCipher.decryptString(new byte[]{}, 69));
        }
    };

    /**
     * Starts a dedicated HandlerThread, so the Handler returned by getHandler runs posted work off
     * the caller's thread.
     */
    private ReportManager(Context context) {
        this.appContext = context;
        HandlerThread handlerThread = new HandlerThread(StringCipher.decryptString(new byte[]{}, 33));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only the application context is kept, so the singleton does not hold on to a passed
     * Activity; the first call's context is used and later contexts are ignored.
     */
    public static synchronized ReportManager getInstance(Context context) {
        ReportManager reportManager;
        synchronized (ReportManager.class) {
            if (instance == null) {
                instance = new ReportManager(context.getApplicationContext());
            }
            reportManager = instance;
        }
        return reportManager;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Resolution order is the in-memory value, then the value held by SettingsStore, then a new
     * random UUID that is saved through SettingsStore so later lookups find it.
     */
    public String getUniqueId() {
        if (TextUtils.isEmpty(this.uniqueId)) {
            this.uniqueId = SettingsStore.getInstance(this.appContext).getUniqueId();
            if (!TextUtils.isEmpty(this.uniqueId)) {
                return this.uniqueId;
            }
            // No stored id yet: generate one and persist it
            this.uniqueId = UUID.randomUUID().toString();
            SettingsStore.getInstance(this.appContext).setUniqueId(this.uniqueId);
        }
        return this.uniqueId;
    }

    private static void fillReportParams(HashMap<String, String> hashMap, Context context, int appType, String pkgName, String token, String secondaryKey, boolean addHeaders) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        // Without a token, the cached session entry for pkgName supplies both token and secondary
        // key. With no entry, only the token falls back to the account id and the passed
        // secondaryKey is kept.
        if (TextUtils.isEmpty(token)) {
            CacheEntry findEntry = SessionCache.getInstance().findEntry(pkgName);
            if (findEntry != null) {
                token = findEntry.resolveKey();
                secondaryKey = findEntry.getSecondaryKey();
            } else {
                token = SessionCache.getInstance().getAccountId();
            }
        }
        String productName = Device.getProductName();
        hashMap.put(StringCipher.decryptString(new byte[]{}, 11), productName);
        String uniqueId = getInstance(context).getUniqueId();
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 72), uniqueId);
        String timestamp = String.valueOf(System.currentTimeMillis());
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 229), timestamp);
        String decryptString = StringCipher.decryptString(new byte[]{}, 117);
        // A failure building the date entry is logged and only that entry is left out; filling
        // continues.
        try {
            hashMap.put(decryptString, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            String message = th.toString();
            LOG.i(StringCipher.decryptString(new byte[]{}, 62), message);
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 185), formatPackageVersion);
        String appTypeValue = String.valueOf(appType);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 115), appTypeValue);
        hashMap.put(StringCipher.decryptString(new byte[]{}, 226), pkgName);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 156), StringDecoder.decryptString(new byte[]{}, 203));
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 96), token);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 213), secondaryKey);
        // The version code of a decoded package is added only while UnionStarter reports enabled.
        if (UnionStarter.getInstance().isEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, StringCipher.decryptString(new byte[]{}, 56));
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 186), appVersionCode);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        hashMap.put(StringCipher.decryptString(new byte[]{}, 151), sdkInt);
        String clientVersion = StringCipher.decryptString(new byte[]{}, 132) + DynamicClientInfo.getInstance().getVersion();
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 138), clientVersion);
        // Channel info is included only when addHeaders is true.
        if (addHeaders) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            hashMap.put(StringCipher.decryptString(new byte[]{}, 249), channelInfo);
        }
        addDeviceIds(hashMap, context);
    }

    public static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        String str = hashMap.get(StringCipher.decryptString(new byte[]{}, 165));
        // An entry found in skipList stops here, so no identifier fields are written at all.
        if (!TextUtils.isEmpty(str) && skipList.contains(str)) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 11), StringCipher.decryptString(new byte[]{}, 42));
            return;
        }
        String str2 = hashMap.get(StringCipher.decryptString(new byte[]{}, 138));
        // Also stops when the entry equals either of two decoded values while the second checked
        // entry is empty or missing.
        if ((TextUtils.equals(str, StringDecoder.decryptString(new byte[]{}, 82)) || TextUtils.equals(str, StringCipher.decryptString(new byte[]{}, 5))) && TextUtils.isEmpty(str2)) {
            LOG.i(StringCipher.decryptString(new byte[]{}, 101), StringCipher.decryptString(new byte[]{}, 80));
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 28 and above, writes the vaid and a device id. If the IdInfo is not a
        // DeviceIdInfo or its id is empty, the id stored in IdPreferences is used, defaulting to
        // an empty string. With no IdInfo, two empty-valued entries are written instead.
        if (sdkInt >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                hashMap.put(StringDecoder.decryptString(new byte[]{}, 254), vaid);
                String deviceId = deviceAvalidIds instanceof DeviceIdInfo ? ((DeviceIdInfo) deviceAvalidIds).getDeviceId() : "";
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = new IdPreferences(context).getString(StringCipher.decryptString(new byte[]{}, 99), "");
                }
                hashMap.put(StringDecoder.decryptString(new byte[]{}, 161), deviceId);
            } else {
                hashMap.put(StringCipher.decryptString(new byte[]{}, 221), "");
                hashMap.put(StringDecoder.decryptString(new byte[]{}, 61), "");
            }
        }
        // Below Android 10 the IMEI may still be read when the preference allows it
        if (context == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decryptString(new byte[]{}, 94), false) || sdkInt >= 29) {
            return;
        }
        // The IMEI is written under a key built by the same call as the device id above, so on API
        // 28 it replaces that value.
        String imei = Device.getImei(context);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 161), imei);
    }

    /**
     * appType 0 selects the first decoded endpoint and any other value the second; the filled map
     * is handed to DataLoader.load with null for its last two arguments.
     */
    public static void report(HashMap<String, String> hashMap, Context context, int appType, String pkgName, String token, String secondaryKey, boolean addHeaders) {
        fillReportParams(hashMap, context, appType, pkgName, token, secondaryKey, addHeaders);
        DataLoader.load(appType == 0 ? StringCipher.decryptString(new byte[]{}, 110) : StringDecoder.decryptString(new byte[]{}, 87), hashMap, null, null);
    }
}

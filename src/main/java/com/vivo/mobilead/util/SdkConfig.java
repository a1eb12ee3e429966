/*
 * A process-wide singleton whose getters fill in request fields. The app-set flags are volatile
 * fields that are returned as they are. Package, version, debug flag and Wi-Fi state are read on
 * each call from the context that AdManager2 holds, and fall back to empty or default values when
 * that context is null. The trace id is made once with the singleton, and the WebView user agent
 * is fetched once and then cached.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import com.vivo.mobilead.device.oaid.DeviceIdHelper;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;

import java.util.TimeZone;
import java.util.UUID;

/**
 * What every request of the SDK states about the app and its settings. The settings (Wi-Fi only,
 * device info on the maker's phones, the monitor link) are the app's to set; the rest is read from
 * the app and the phone.
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * A random UUID created once when the singleton is built, so every request in one run carries
     * the same id.
     */
    private final String traceInfo = UUID.randomUUID().toString();
    private volatile boolean wifiOnly;
    /**
     * Starts enabled; wifiOnly starts false.
     */
    private volatile boolean deviceInfoEnabled = true;
    private volatile String monitorUrl;
    private String webViewUserAgent;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AdManager2.getInstance().getContext();
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isVivoInfoEnabled() {
        return deviceInfoEnabled;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public boolean isWifiConnected() {
        Context context = context();
        if (context == null) {
            return false;
        }
        // Asks the system service afresh on each call, separately from NetworkUtil's cached
        // manager.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public String getAndroidId() {
        return ConfigManager.getInstance().getAndroidId();
    }

    public String getVaid() {
        return DeviceIdHelper.getInstance().getVaid();
    }

    /** The app as "package/versionName/versionCode". */
    public String getClientInfo() {
        PackageInfo info = packageInfo();
        if (info == null) {
            // Without package info, only the package name is given, or an empty string when there
            // is no context.
            return getPackageName();
        }
        // For example, package com.example.app at versionName 2.1 with code 21 gives
        // com.example.app/2.1/21. A null versionName prints as null.
        return info.packageName + "/" + info.versionName + "/" + info.getLongVersionCode();
    }

    /** The app's version name. */
    public String getExtraInfo() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 1 for a debuggable build of the app, else 0. */
    public int getExtraState() {
        Context context = context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /** The phone's time zone. */
    public String getTimeInfo() {
        return TimeZone.getDefault().getID();
    }

    /** This run's trace id. */
    public String getTraceInfo() {
        return traceInfo;
    }

    public synchronized String getWebViewUserAgent() {
        Context context = context();
        // Only a null value is fetched again, so a failed lookup stored as an empty string is
        // never retried. With no context, null is returned and a later call tries again.
        if (webViewUserAgent == null && context != null) {
            try {
                webViewUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                webViewUserAgent = "";
            }
        }
        return webViewUserAgent;
    }

    private PackageInfo packageInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

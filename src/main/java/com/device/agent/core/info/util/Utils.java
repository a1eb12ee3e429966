/*
 * Builds two text descriptions for the pay events: the app's, from the package manager through the
 * bridge's context, and the device's, from the build constants alone.
 */
package com.device.agent.core.info.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.consent.config.SdkBridge;

/** Client and device descriptions for the pay events. */
public final class Utils {
    private Utils() {
    }

    /** The app's package and version: "package/versionName(versionCode)". */
    public static String getClientInfo() {
        Context context = SdkBridge.getInstance().getContext();
        // Without a context from the bridge there is no package to read, so the app's description
        // is empty.
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode needs API 28; version name 2.1 with code 21 gives
            // "<package>/2.1(21)".
            return context.getPackageName() + "/" + info.versionName + "(" + info.getLongVersionCode() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, only its name is returned.
            return context.getPackageName();
        }
    }

    /** The device: "manufacturer model, Android release (sdk)". */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }
}

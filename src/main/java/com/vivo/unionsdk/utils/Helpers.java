/*
 * Static helpers over the package manager, process, window and device info. Methods taking no
 * context use ClientEnvironment's context, and when it is null they fall back: no signature, or
 * the app counted as third-party. The version lookups share packageInfo, which folds a null
 * context, a null package or an uninstalled package into null, so its callers return -1 or an
 * empty name instead of throwing.
 */
package com.vivo.unionsdk.utils;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Helpers {
    private static final String TAG = "Helpers";

    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed version code of a package, -1 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's own version as "name_code". */
    public static String formatPackageVersion(Context context) {
        // Example: version name 2.1.0 and code 21 give "2.1.0_21"; a missing name gives "_21".
        String name = getAppVersionName(context, context.getPackageName());
        return name + "_" + getAppVersionCode(context, context.getPackageName());
    }

    public static String getCurrentProcessNameNew(Context context) {
        // API 28 and later ask the runtime for the name directly; older versions scan the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Used when no running process matches or the list is unavailable: the package name, which
        // is the default process name.
        return context.getPackageName();
    }

    /** The SHA-256 of the first signing certificate of an APK file, in hex; null when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getSignatureSha256(String apkPath) {
        Context context = ClientEnvironment.getContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // Reads the signatures from the APK file at the path, which need not be installed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        // Only the first certificate is hashed; an APK with several signers is reduced to it.
        Signature signature = info.signatures[0];
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Whether the SDK runs as the dynamically loaded client. */
    public static boolean isDynamicEnv() {
        return DynamicClientInfo.getInstance().isActive();
    }

    public static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Only FLAG_FULLSCREEN on the window's attributes is checked.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the app is a third-party app (not one of the system's). */
    public static boolean isThirdApp() {
        Context context = ClientEnvironment.getContext();
        if (context == null) {
            return true;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** Whether the device is of the handset maker whose SDK this is (named by the SDK's own package). */
    public static boolean isVivoMobile() {
        // Takes the second segment of this class's package name: for com.vivo.unionsdk.utils that
        // is "vivo", matched against Build.MANUFACTURER regardless of case.
        String[] parts = Helpers.class.getPackage().getName().split("\\.");
        return parts.length > 1 && parts[1].equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void killCurrentProcess() {
        // Ends this process; nothing after the call runs in it.
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LOG.w(TAG, "no browser for " + url);
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Only "true" in any case parses to true; any other non-empty text, such as "yes", gives
        // false, not the default.
        return Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed: " 42 " gives 42, while "4x" or a value beyond int
            // range gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

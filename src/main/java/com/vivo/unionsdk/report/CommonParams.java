/*
 * Fills a caller's map with the app's package and "name_code" version, the device model, the OS
 * release and API level, and the current time in milliseconds; entries already under these keys
 * are overwritten.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;

import java.util.HashMap;

/** The params each report and account request carries: the app's and the device's. */
public class CommonParams {
    public static void append(HashMap<String, String> params, Context context) {
        params.put("pkgName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }
}

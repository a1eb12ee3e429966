/*
 * Gathers device identifiers and names: the ID info comes from MiitIds, the IMEI from
 * TelephonyManager and the product name from Build.MODEL.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }

    /** The IMEI where the app may read it, else "". */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // A missing permission, no telephony support, no service or a null ID each yield an empty
        // string rather than an exception.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getProductName() {
        return Build.MODEL;
    }
}

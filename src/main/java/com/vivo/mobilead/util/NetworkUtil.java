/*
 * Reads the active network through one cached ConnectivityManager and turns it into the SDK's
 * codes. getNetworkType maps a mobile subtype to its generation, getDetailNetType keeps the raw
 * subtype for mobile links, and isConnected backs isNetworkRestricted. The cached manager is
 * static state shared by these methods and guarded by the class lock; release clears it, and the
 * next call fetches it again.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network state as the SDK reports it: 100 is Wi-Fi, 2/3/4/5 the mobile generations, 0 none, 1 unknown. */
public class NetworkUtil {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_WIFI = 100;

    private static ConnectivityManager connectivityManager;

    /**
     * Returns null for a null context, a missing service, or a SecurityException such as one
     * thrown when the network-state permission is absent; every caller treats null as no network.
     */
    private static synchronized NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        try {
            return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * False when the context is null or no network is active.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /** True when requests can't go out now: no connected network. */
    public static boolean isNetworkRestricted(Context context) {
        return !isConnected(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // Reached only for mobile links. 2G subtypes give 2, LTE gives 4, NR gives 5 and an
        // unknown subtype gives 1. Every other subtype falls to 3; UMTS, for example, is not
        // listed and so yields 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return TYPE_UNKNOWN;
            default:
                return 3;
        }
    }

    /** The network type with the mobile subtype itself (TelephonyManager.NETWORK_TYPE_*) in place of its generation. */
    public static int getDetailNetType(Context context) {
        int type = getNetworkType(context);
        // No network, Wi-Fi and unknown come back unchanged. Only a mobile generation from 2 to 5
        // is replaced by the subtype, so 4 for LTE becomes TelephonyManager.NETWORK_TYPE_LTE.
        if (type == TYPE_NONE || type == TYPE_WIFI || type == TYPE_UNKNOWN) {
            return type;
        }
        NetworkInfo info = getActiveInfo(context);
        // The info is read a second time here, and null gives 0.
        return info == null ? TYPE_NONE : info.getSubtype();
    }

    /** Drops the cached system service once the SDK's last activity is gone. */
    public static synchronized void release() {
        connectivityManager = null;
    }
}

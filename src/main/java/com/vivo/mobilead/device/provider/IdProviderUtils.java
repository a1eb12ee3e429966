package com.vivo.mobilead.device.provider;

import android.content.Context;

/**
 * Reads the phone's ids from its id provider (a host on the phone, asked through
 * {@link ProviderClient}): whether the provider serves ids (query 0), the device's OAID (query 3),
 * and this app's VAID (query 1, under the app's package).
 */
public class IdProviderUtils {

    public static String getSupportStatus(Context context) {
        return context == null ? null : new ProviderClient(context).query(0, null);
    }

    public static String getOaid(Context context) {
        return context == null ? null : new ProviderClient(context).query(3, null);
    }

    public static String getVaid(Context context) {
        return context == null ? null : new ProviderClient(context).query(1, context.getPackageName());
    }
}

package com.vivo.ad.config;

import android.content.Context;

/** The device's id for ad requests: the session id the config loader keeps (and renews when it ages). */
public class DeviceInfoHelper {

    public static String getInfo(Context context) {
        return SessionIdProvider.getSessionId(context, PrefsHolder.getPrefs(context));
    }
}

package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Holds the ByteDance ad SDK's manager once the app has started that SDK. */
public class TTAdManagerHolder {

    private static volatile boolean initialized;

    public static synchronized void init() {
        initialized = TTAdSdk.getAdManager() != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static TTAdManager getManager() {
        return TTAdSdk.getAdManager();
    }
}

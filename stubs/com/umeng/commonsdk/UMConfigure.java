/* Stand-in for the Umeng common SDK's configuration (com.umeng.commonsdk.UMConfigure): keeps what it is given and records it in MobclickAgent's list. */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {

    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String key, String ch) {
        appKey = key;
        channel = ch;
        MobclickAgent.record("preInit " + key + " " + ch);
    }

    public static void init(Context context, String key, String ch, int deviceType, String pushSecret) {
        appKey = key;
        channel = ch;
        MobclickAgent.record("init " + key + " " + ch + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.record("setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        MobclickAgent.record("setProcessEvent " + enabled);
    }

    /** The device id the service keys this device by. */
    public static String getUmengZID(Context context) {
        return com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForGeneral(context);
    }
}

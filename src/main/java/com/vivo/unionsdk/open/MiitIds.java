package com.vivo.unionsdk.open;

import android.content.Context;
import android.provider.Settings;

import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.IdPreferences;

/**
 * The device identifiers: no identifier provider (OAID/VAID) is on this device, so those stay empty;
 * the device id is the Android id, kept once read.
 */
public class MiitIds {
    private static final String KEY_DEVICE_ID = "deviceId";
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null && context != null) {
            IdPreferences prefs = new IdPreferences(context);
            String deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                prefs.putString(KEY_DEVICE_ID, deviceId == null ? "" : deviceId);
            }
            ids = new DeviceIdInfo("", "", deviceId == null ? "" : deviceId);
        }
        return ids;
    }
}

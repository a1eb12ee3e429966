package com.vivo.ic;

import android.os.Build;

import com.vivo.mobilead.device.oaid.DeviceIdHelper;

/** Facts about the phone the SDK runs on. */
public class SystemUtils {

    /** Whether the phone is of the SDK's own maker (the maker the device-id helper looks for). */
    public static boolean isVivoPhone() {
        return DeviceIdHelper.isTargetManufacturer();
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}

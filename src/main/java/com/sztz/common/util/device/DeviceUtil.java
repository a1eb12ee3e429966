/*
 * Wraps a context to read the display width in pixels. getInstance makes a new wrapper on every
 * call, holding the given context.
 */
package com.sztz.common.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

/** The device's screen, read from the given context's resources. */
public final class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public int getScreenWidth() {
        // Read from the resources on each call rather than cached here.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}

/*
 * Gives a width and height in pixels for laying out ads. It uses the activity's content view once
 * that view has been laid out, else the display's metrics, and 0×0 without an activity.
 */
package com.support.device.util.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import ad.sdk.util.thread.AdConfig;

/** The screen area ads are laid out in: the activity's content, else the display. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static AdConfig getScreenInfo(Activity activity) {
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            // Before the first layout, such as during onCreate, the content view measures 0, so
            // the display size is used instead.
            if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
                return new AdConfig(content.getWidth(), content.getHeight());
            }
            return getAdConfig(activity);
        }
        return new AdConfig(0, 0);
    }

    public static AdConfig getAdConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdConfig(metrics.widthPixels, metrics.heightPixels);
    }
}

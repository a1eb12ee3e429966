package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/** Converts between dp and px for the screen of a context, and tells its orientation. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {@link Configuration#ORIENTATION_PORTRAIT} (1) or {@link Configuration#ORIENTATION_LANDSCAPE} (2). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}

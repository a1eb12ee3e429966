package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The clock and screen facts the SDK's requests and layouts use. */
public class ClockUtil {

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /** The current time as the request's time stamp, yyyyMMddHHmmss. */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(getSystemTime()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}

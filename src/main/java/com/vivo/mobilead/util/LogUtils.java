/*
 * Static wrappers that pass each message straight to android.util.Log at a fixed level. Several
 * names share a level: debug, log and logDebug write at debug; e, error and logError at error; i
 * and info at info.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class LogUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Logs under its own fixed tag, with the throwable's string as the message and its stack trace
     * attached.
     */
    public static void logException(Throwable t) {
        Log.e("LogUtils", String.valueOf(t), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

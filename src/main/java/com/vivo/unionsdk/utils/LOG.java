/*
 * Thin wrapper over android.util.Log whose methods each forward one level, putting a prefix before
 * the tag once init has set one.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class LOG {

    public static boolean DEBUG = false;

    private static LopPrefix prefix;

    public enum LopPrefix {
        SDKTOAPK
    }

    /**
     * Passing null turns the prefix off again.
     */
    public static void init(LopPrefix p) {
        prefix = p;
    }

    /**
     * The enum's name is put in front: with SDKTOAPK, tag "Helpers" becomes "SDKTOAPKHelpers";
     * with no prefix the tag passes through unchanged.
     */
    private static String tag(String tag) {
        return prefix == null ? tag : prefix + tag;
    }

    /**
     * Private: the class is used only through its static methods.
     */
    private LOG() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), msg, t);
    }
}

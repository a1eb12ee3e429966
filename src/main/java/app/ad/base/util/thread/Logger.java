/*
 * Static log calls at debug, info and error level; each passes the tag and message straight to
 * android.util.Log, and the error call also passes the throwable.
 */
package app.ad.base.util.thread;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Writes at debug level exactly as d does.
     */
    public static void d11(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

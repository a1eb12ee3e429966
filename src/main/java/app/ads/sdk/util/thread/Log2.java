/*
 * Static debug and error log calls; the error call also passes the throwable to Log.e, so its
 * stack trace is logged.
 */
package app.ads.sdk.util.thread;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Log2 {

    private Log2() {
    }

    public static void logDebugTrace(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

/*
 * Static wrappers that pass a tag and message straight to android.util.Log at debug, info, verbose
 * or error level.
 */
package ad.sdk.util.thread;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class AppLog2 {

    private AppLog2() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Writes the same plain debug line as logDebug; no stack trace is added.
     */
    public static void logDebugTrace(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Same as logError: the throwable's stack trace is logged with the message at error level.
     */
    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

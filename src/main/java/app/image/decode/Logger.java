/*
 * Thin wrappers over android.util.Log; some calls take a caller's tag, others use the fixed tag
 * "Logger".
 */
package app.image.decode;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Logger {

    private Logger() {
    }

    public static void logDebug(String msg) {
        Log.d("Logger", msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Formatting uses the default locale, and a pattern that does not match its arguments throws.
     */
    public static void logFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logThrowable(String msg, Throwable t) {
        Log.e("Logger", msg, t);
    }

    public static void logVerbose(String msg) {
        Log.v("Logger", msg);
    }
}

/*
 * Writes warning lines to the Android log under the fixed tag "LogUtil".
 */
package app.security.checks;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void logWarning(String msg) {
        Log.w("LogUtil", msg);
    }
}

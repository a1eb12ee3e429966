package app.sdk.core.ad.util;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class AppLog {

    private AppLog() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebugTrace(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }
}

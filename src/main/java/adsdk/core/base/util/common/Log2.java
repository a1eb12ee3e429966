/*
 * Two static debug-log calls that both pass the tag and message unchanged to Log.d; the class
 * cannot be instantiated.
 */
package adsdk.core.base.util.common;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Log2 {

    private Log2() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebugTrace(String tag, String msg) {
        Log.d(tag, msg);
    }
}

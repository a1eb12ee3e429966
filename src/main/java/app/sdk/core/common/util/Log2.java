/*
 * Static helper writing info lines to the Android log under the given tag.
 */
package app.sdk.core.common.util;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Log2 {

    private Log2() {
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }
}

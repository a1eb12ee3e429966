/*
 * Writes debug lines to the Android log under the caller's own tag.
 */
package app.storage.util.thread.log;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Log2 {

    private Log2() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * One static info-level log call that passes the tag and message to Log.i.
 */
package app.ads.sdk.util.thread;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class AppLog {

    private AppLog() {
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }
}

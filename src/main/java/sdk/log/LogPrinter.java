/*
 * Static wrapper passing debug lines straight to Log.d; not instantiable.
 */
package sdk.log;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class LogPrinter {

    private LogPrinter() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

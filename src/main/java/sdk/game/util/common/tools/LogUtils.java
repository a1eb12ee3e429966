/*
 * Static wrappers passing tag and message straight to Log.d and Log.i; the class cannot be
 * instantiated.
 */
package sdk.game.util.common.tools;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

package app.image.log;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class Log {

    private Log() {
    }

    public static void logDebug(String msg) {
        Log.d("Log", msg);
    }

    public static void logInfo(String msg) {
        Log.i("Log", msg);
    }
}

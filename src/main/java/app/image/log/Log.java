/*
 * Two wrappers over android.util.Log that share the fixed tag "Log".
 */
package app.image.log;

/** Log lines through android.util.Log. */
public final class Log {

    private Log() {
    }

    public static void logDebug(String msg) {
        android.util.Log.d("Log", msg);
    }

    public static void logInfo(String msg) {
        android.util.Log.i("Log", msg);
    }
}

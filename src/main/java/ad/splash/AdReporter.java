package ad.splash;

import android.util.Log;

/** Writes the codes a splash presenter is told to report to the log. */
public final class AdReporter {
    private static final String TAG = "AdReporter";

    private AdReporter() {
    }

    public static void report(int message) {
        Log.i(TAG, "message " + message);
    }
}

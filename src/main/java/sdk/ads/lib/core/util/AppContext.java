package sdk.ads.lib.core.util;

import android.util.Log;

/** Warnings to the developer who calls the ad API in a wrong order. */
public final class AppContext {
    private static final String TAG = "AdSdk";

    private AppContext() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}

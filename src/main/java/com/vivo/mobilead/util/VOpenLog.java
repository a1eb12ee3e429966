/*
 * Static pass-throughs to android.util.Log at debug and warning level.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class VOpenLog {

    private VOpenLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

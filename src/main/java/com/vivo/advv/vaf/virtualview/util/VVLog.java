/*
 * Writes error lines to android.util.Log under the caller's tag.
 */
package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/** Log lines through android.util.Log. */
public final class VVLog {

    private VVLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

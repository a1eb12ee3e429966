/*
 * Hands out one shared Handler bound to the main looper, so work posted to it runs on the main
 * thread.
 */
package app.sdk.base.core;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public final class UiHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }
}

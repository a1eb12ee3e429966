package app.sdk.base.core.util;

import android.content.Context;
import android.os.Looper;

/** Whether UI work may start now: a context is there and the call is on the main thread. */
public final class ThreadGuard {
    private ThreadGuard() {
    }

    public static boolean isReady(Context context) {
        return context != null && Looper.myLooper() == Looper.getMainLooper();
    }
}

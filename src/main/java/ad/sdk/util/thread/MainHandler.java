/*
 * Lazily creates one Handler on the main looper and posts runnables to it, at once or after a
 * delay.
 */
package ad.sdk.util.thread;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler and the posts onto it. */
public final class MainHandler {

    private static Handler mainHandler;

    private MainHandler() {
    }

    /**
     * Synchronized so threads racing on first use share one handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean post(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    /**
     * Same as post; false, as Handler returns, when the main looper is quitting.
     */
    public static boolean post3(Runnable runnable) {
        return post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static boolean postDelayed3(Runnable runnable, long delayMillis) {
        return postDelayed(runnable, delayMillis);
    }
}

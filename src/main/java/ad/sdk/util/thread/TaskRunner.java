package ad.sdk.util.thread;

import android.os.Looper;

/** Runs work on the main thread: at once when called there, else posted to it. */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        execute(runnable);
    }

    public static void post(Runnable runnable) {
        MainHandler.post(runnable);
    }
}

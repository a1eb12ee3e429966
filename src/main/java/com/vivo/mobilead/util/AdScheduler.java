package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs an ad's delayed exposure work on the main thread, keyed by the ad's show time. A click on the
 * ad runs it at once (the ad was seen); removing it cancels it.
 */
public class AdScheduler {

    private static final AdScheduler INSTANCE = new AdScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConcurrentHashMap<Long, Runnable> tasks = new ConcurrentHashMap<>();

    public static AdScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(final long key, final Runnable task, long delayMillis, Object ad) {
        Runnable once = new Runnable() {
            @Override
            public void run() {
                if (tasks.remove(key, this)) {
                    task.run();
                }
            }
        };
        Runnable old = tasks.put(key, once);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        handler.postDelayed(once, delayMillis);
    }

    public void notifyClick(long key) {
        Runnable task = tasks.get(key);
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }

    public void remove(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}

/*
 * Runs five HandlerThreads plus the main thread, each tagged with an integer type, and posts
 * Runnables to the Handler for a given type. getInstance builds the singleton lazily, and its
 * constructor starts the threads. release stops the worker loopers and drops the instance, so the
 * next getInstance starts new threads. threadTypeById maps a thread id to its type for
 * getCurrentThreadType, and handlersByType maps a type to its Handler for posting.
 */
package com.vivo.mobilead.antifraud.looper;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecryptor;

public class LooperManager {

    private static int workerThreadType = 2;
    private static int mainThreadType = 3;
    private static int backgroundThreadType = 1;
    private static int ioThreadType = 4;
    private static int logThreadType = 7;
    private static int timerThreadType = 6;

    private static LooperManager instance = null;
    private Map<Long, Integer> threadTypeById = new HashMap<>();
    private SparseArray<Handler> handlersByType = new SparseArray<>();

    /**
     * Each of these types gets its own HandlerThread; 3 is absent because it is bound to the main
     * looper instead.
     */
    private static int[] threadTypes = new int[]{1, 2, 4, 6, 7};

    private static String emptyText = "";


    /**
     * Threads not created here get 0, a value no registered type uses.
     */
    private int getThreadType(long id) {
        Integer type = threadTypeById.get(id);
        return type == null ? 0 : type;
    }


    /**
     * Shares the class lock with getInstance. The main thread's entry is skipped because the main
     * looper must not be quit.
     */
    public synchronized static void release() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypeById.entrySet()) {
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    // Pending tasks are dropped first. On API 18+, quitSafely still runs messages
                    // that are already due, while quit discards everything left in the queue.
                    handler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            // Handlers that callers kept from getHandler still point at the quit loopers, and
            // posts to them no longer run.
            instance.threadTypeById.clear();
            instance.handlersByType.clear();
            instance = null;
        }
    }


    public static LooperManager getInstance() {
        // The outer lock already covers every path, so the inner check is redundant but harmless.
        synchronized (LooperManager.class) {
            if (instance == null) {
                synchronized (LooperManager.class) {
                    if (instance == null) {
                        instance = new LooperManager();
                    }
                }
            }
            return instance;
        }
    }

    private LooperManager() {
        for (int type : threadTypes) {
            // The thread name is a decoded prefix followed by the type number, for example the
            // prefix plus "4".
            HandlerThread thread = new HandlerThread(StringDecryptor.decrypt(new byte[0], 87) + type);
            thread.start();
            // getLooper blocks until the new thread has prepared its looper, so the id and Handler
            // are registered only after the thread is running.
            Handler handler = new Handler(thread.getLooper());
            threadTypeById.put(thread.getLooper().getThread().getId(), type);
            handlersByType.put(type, handler);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        threadTypeById.put(handler.getLooper().getThread().getId(), mainThreadType);
        handlersByType.put(mainThreadType, handler);
    }


    /**
     * Gives 3 on the main thread and 0 on any thread this class did not create.
     */
    public final int getCurrentThreadType() {
        return getThreadType(Thread.currentThread().getId());
    }


    public final Handler getHandler(int type) {
        return handlersByType.get(type);
    }


    public final void post(Runnable task, int threadType) {
        postTask(task, threadType, false, 0L, false);
    }


    public final void postDelayed(Runnable task, int threadType, long delayMillis, boolean removePreviousTask) {
        postTask(task, threadType, false, delayMillis, removePreviousTask);
    }


    /**
     * An unregistered type drops the task silently. Removal matches only this same Runnable
     * instance. When atFront is true, delayMillis is ignored.
     */
    public final void postTask(Runnable task, int threadType, boolean atFront, long delayMillis, boolean removePreviousTask) {
        Handler handler = getHandler(threadType);
        if (handler == null) {
            return;
        }
        if (removePreviousTask) {
            handler.removeCallbacks(task);
        }
        if (atFront) {
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delayMillis);
        }
    }
}

/*
 * Process-wide singleton offering two ways to run work off the main thread: a shared thread pool,
 * and named looper threads created on first use. Each named thread gets an IdleQuitHandler stored
 * under its name; after an idle period it calls removeHandler, so a later post to that name starts
 * a fresh thread. Handler lookup, creation and removal synchronize on the instance, so concurrent
 * posts to one name share one handler.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ThreadManager {
    public static final int PRIORITY_HIGH = 1;

    public static final int PRIORITY_LOW = 2;

    private final ExecutorService executor;

    private static final String TAG = StringDecryptor.decode(new byte[]{}, 67);

    /**
     * Names pool threads with a fixed prefix plus a counter starting at 1; each is a
     * PriorityThread, so the priorityBoost flag applies to it.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new PriorityThread(r, StringDecryptor.decode(new byte[]{}, 36) + threadNumber.getAndIncrement());
        }

    };

    private static final int CORE_POOL_SIZE = 4;

    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    private static final int BACKGROUND_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;

    private static ThreadManager instance = null;

    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<String, IdleQuitHandler>();

    private ThreadManager() {
        // With a SynchronousQueue nothing waits in a queue: a task goes to an idle thread or a new
        // thread is created, and with no upper bound on threads execute does not reject for lack
        // of capacity. Allowing core threads to time out lets the pool shrink to zero when unused.
        SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
        ThreadPoolExecutor tempExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                BACKGROUND_PRIORITY, TimeUnit.SECONDS, queue, THREAD_FACTORY);
        tempExecutor.allowCoreThreadTimeOut(true);
        executor = tempExecutor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Callers hold the instance lock; the thread is started before its looper is read, since
     * getLooper waits on a started thread.
     */
    private synchronized Handler getHandler(String threadName) {
        IdleQuitHandler handler = handlers.get(threadName);
        if (handler == null) {
            String info = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 44)).append(threadName).toString();
            VLog.d(StringDecoder.decode(new byte[]{}, 197), info);
            HandlerThread handlerThread = new PriorityHandlerThread(threadName);
            handlerThread.start();
            handler = new IdleQuitHandler(threadName, handlerThread.getLooper());
            handlers.put(threadName, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String threadName) {
        String info = new StringBuilder().append(StringDecryptor.decode(new byte[]{}, 43)).append(threadName).toString();
        VLog.d(StringDecoder.decode(new byte[]{}, 140), info);
        Handler handler = handlers.remove(threadName);
        // quitSafely lets messages already due run before the looper stops.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post2(Runnable r, String threadName) {
        Handler handler = getHandler(threadName);
        handler.post(r);
    }

    public synchronized void postDelayed2(Runnable r, String threadName, long delayMillis) {
        Handler handler = getHandler(threadName);
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Pending messages with the same what on that thread are removed first, so only the newest
     * runnable of that kind stays queued; the delayed variant does the same.
     */
    public synchronized void postMessage(Runnable r, String threadName, int what) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    public synchronized void postMessageDelayed(Runnable r, String threadName, int what, long delayMillis) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

}

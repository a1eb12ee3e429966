package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.crypto.StringDecoder;

public class BackgroundExecutor {

    private static HandlerThread workerThread;

    private static Handler workerHandler;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // create & start background thread
        HandlerThread workerThread = new PriorityHandlerThread(
                StringDecoder.decode(new byte[]{}, 119));
        BackgroundExecutor.workerThread = workerThread;
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Schedules given job on the background thread, replacing pending jobs of the same message type.
     */
    public static void postReplacing(int msgType, Runnable job) {
        // pending jobs of the same message type are removed from the background thread queue
        workerHandler.removeMessages(msgType);
        // obtain message containing given job
        Message msg = Message.obtain(workerHandler, job);
        // set message type
        msg.what = msgType;
        // post job to background thread
        msg.sendToTarget();
    }
    
    public static void post(Runnable job) {
        postDelayedWithPriority(job, 0, Thread.NORM_PRIORITY);
    } 
    
    public static void postWithPriority(Runnable job, int priority) {
        postDelayedWithPriority(job, 0, priority);
    } 

    /**
     * Sets the priority of the worker {@link HandlerThread} and executes given job on it.
     * Executes immediately if calling thread is the worker thread, otherwise posts it with given delay.
     */
    public static void postDelayedWithPriority(Runnable job, long delayMillis, int priority) {
        // set worker thread priority
        workerThread.setPriority(priority);
        // posting job into background thread queue
        // or executing job immediately if calling thread is worker thread
        if (workerThread.getThreadId() == Process.myTid()) job.run();
        else workerHandler.postDelayed(job, delayMillis);
    }
    
    public static void remove(Runnable job) {
        workerHandler.removeCallbacks(job);
        mainHandler.removeCallbacks(job);
    }

    /** Runs the job on the main thread. */
    public static void postToMain(Runnable job) {
        mainHandler.post(job);
    }

    public static interface Callback2 {
        void onResult(Object result);
    }

}

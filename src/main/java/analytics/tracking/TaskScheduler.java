/*
 * Keeps one shared Timer and, once startTasks is called, runs a repeating background job that logs
 * a debug trace, flushes stored stats through ConfigStore, then flushes pending data and uploads
 * events through SessionManager. The first run and every later run are both spaced by the
 * ConfigStore cache duration, read once when the job is scheduled. stop cancels the timer and
 * clears the field, ending all future runs.
 */
package analytics.tracking;

import java.util.Timer;
import java.util.TimerTask;

import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;
import app.config.store.ConfigStore;
import app.cache.store.SessionManager;

public class TaskScheduler {

    public static TaskScheduler instance;
    public Timer timer;

    public TaskScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void startTasks() {
        // Seconds become milliseconds, so a cache duration of 30 gives a first run after 30000 ms
        // and then one every 30000 ms; later changes to the duration do not alter this schedule.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String tag =StringDecryptor.decryptString(new byte[]{},92);
                String message =StringDecryptor.decryptString(new byte[]{},27);
                AppLog2.logDebugTrace(tag ,message);
                ConfigStore.getInstance().flushStoredStats();
                SessionManager.getInstance().flushPending();
                SessionManager.getInstance().uploadEvents();
            }

        }, ConfigStore.getInstance().getCacheDuration() * 1000, ConfigStore.getInstance().getCacheDuration() * 1000);
    }

    public void stop() {
        if (timer != null) {
            // Timer.cancel drops the scheduled job but lets a run already in progress finish.
            timer.cancel();
            timer = null;
        }
    }
}

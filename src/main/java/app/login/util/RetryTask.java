package app.login.util;

import java.util.concurrent.ScheduledFuture;

import ad.sdk.util.thread.MainHandler;

/**
 * A polling step run again and again until it is told to stop when done: its next run then
 * cancels the polling and tells its listener, once, on the main thread.
 */
public class RetryTask implements Runnable {
    private volatile boolean stopWhenDone;
    private volatile ScheduledFuture<?> future;
    private volatile StopListener listener;
    private boolean stopped;

    public interface StopListener {
        void onStop();
    }

    public void setStopWhenDone(boolean stopWhenDone) {
        this.stopWhenDone = stopWhenDone;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final StopListener stopListener = listener;
        synchronized (this) {
            if (!stopWhenDone || stopped || stopListener == null) {
                return;
            }
            stopped = true;
        }
        ScheduledFuture<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
        MainHandler.post(stopListener::onStop);
    }
}

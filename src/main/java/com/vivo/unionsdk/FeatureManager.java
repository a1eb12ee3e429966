package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * Keeps the connection to the store client app while the game is in the background: when active and
 * watched, it checks the connection at an interval and starts it again when it dropped.
 */
public class FeatureManager {
    private static final long CHECK_INTERVAL = 30_000L;

    private final int appType;
    private final android.os.Handler handler;
    private boolean running;
    private boolean watching;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (running && watching) {
                UnionSdkManager.getInstance().checkExitState();
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public FeatureManager(Context context, int appType) {
        this.appType = appType;
        this.handler = new android.os.Handler(context.getMainLooper());
    }

    public boolean isRunning() {
        return running;
    }

    public void activate() {
        running = true;
        reschedule();
    }

    public void deactivate() {
        running = false;
        handler.removeCallbacks(check);
    }

    public void startWatch() {
        watching = true;
        reschedule();
    }

    public void stopWatch() {
        watching = false;
        handler.removeCallbacks(check);
    }

    /** The SDK has started: the watch begins for the game's type. */
    public void openPage() {
        LOG.d("FeatureManager", "started for app type " + appType);
        startWatch();
    }

    private void reschedule() {
        handler.removeCallbacks(check);
        if (running && watching) {
            handler.postDelayed(check, CHECK_INTERVAL);
        }
    }
}

/*
 * Follows the app's activities through Application lifecycle callbacks to decide whether it is in
 * the foreground. Created activities are recorded by simple class name in activityStack. A resume
 * clears paused, and a pause of the last recorded activity sets it; each change notifies the
 * optional ForegroundListener and DownloadSwitchManager. When a destroy leaves the list empty,
 * NetworkUtil.release is called. Nothing is tracked until register is given an Application.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.DownloadSwitchManager;
import com.vivo.mobilead.util.LifecycleHandler;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ActivityLifecycleTracker {

    private final static String tag = StringDecryptor.decrypt(new byte[]{}, 253);

    private Activity currentActivity;
    private ForegroundListener listener;
    private LifecycleHandler callback;
    /**
     * True from a pause of the top activity until the next resume of any activity.
     */
    private boolean paused;

    private final LinkedList<String> activityStack;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(final Activity activity, Bundle bundle) {
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            paused = false;
            if (listener != null) {
                listener.onForeground();
            }

            DownloadSwitchManager.getDefault().onForeground();
            // paused was just cleared, so this passes true; the pause path passes false.
            DownloadSwitchManager.getDefault().netStatusChange(!paused);

            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the last recorded activity counts: with the list [Main, Detail],
            // pausing Main leaves paused unchanged, while pausing Detail sets it.
            if (isTopActivity(activity)) {
                paused = true;
                if (listener != null) {
                    listener.onBackground();
                }

                DownloadSwitchManager.getDefault().onBackground();
                DownloadSwitchManager.getDefault().netStatusChange(!paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (null != callback) {
                callback.onDestroyed();
                throw null;
            }
            // Removal is by class name, so with two live instances of one class, destroying either
            // removes their shared entry.
            removeActivity(activity);
            if (activityStack.size() == 0) {
                LogUtils.debug(tag, StringDecoder.decode(new byte[]{}, 143));
                NetworkUtil.release();
            }
        }

    };

    private void pushActivity(Activity activity) {
        if (activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String activityName = activity.getClass().getSimpleName();
            // Names stay unique, so a class created again keeps its first position instead of
            // moving to the end, which affects isTopActivity and getTopActivityName.
            if (!activityStack.contains(activityName)) {
                activityStack.add(activityName);
            }
        }
    }

    private void removeActivity(Activity activity) {
        if (activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String activityName = activity.getClass().getSimpleName();
            activityStack.remove(activityName);
        }
    }

    public boolean isTopActivity(Activity activity) {
        // An empty list, a null activity or a blank name all count as top, so such a pause is
        // treated as going to background.
        if (activityStack.size() != 0 && activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String activityName = activity.getClass().getSimpleName();
            if (!activityName.equals(activityStack.get(activityStack.size() - 1))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Private, so the only instance is the one InstanceHolder builds.
     */
    private ActivityLifecycleTracker() {
        new Handler(Looper.getMainLooper());
        activityStack = new LinkedList<>();
        paused = false;
        new LinkedHashMap<>();
    }

    public static ActivityLifecycleTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void register(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect isTopActivity and the empty
     * check on destroy.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The JVM initializes this holder once, on the first call to getInstance, which creates the
     * instance lazily.
     */
    public static class InstanceHolder {
        private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

        public static ActivityLifecycleTracker getInstance() {
            return instance;
        }
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}

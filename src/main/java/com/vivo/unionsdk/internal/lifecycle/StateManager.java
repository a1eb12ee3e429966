/*
 * Holds one integer lifecycle state, starting at 1, and tells registered listeners when it
 * changes. setState notifies on the caller's thread. addListener replays on the UI thread the
 * chain of states leading to the current one, so a late listener sees the same progression. init
 * registers an ActivityStackMonitor with a context and restores saved activities into it;
 * getCurrentActivity reads the foreground activity from that monitor.
 */
package com.vivo.unionsdk.internal.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.internal.lifecycle.activity.ActivityStackMonitor;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.crypto.StringDecoder;

public class StateManager {
    private int state = 1;
    private List<ActivityStateListener> listeners = new ArrayList();
    private ActivityStackMonitor tracker = new ActivityStackMonitor();

    public static StateManager getInstance() {
        return StateManager.InstanceHolder.getInstance();
    }

    public int getState() {
        return this.state;
    }

    public void removeListener(ActivityStateListener listener) {
        this.listeners.remove(listener);
    }

    public void setState(int newState) {
        // Setting the same state only logs; listeners are not notified.
        if (this.state == newState) {
            String message = StringDecoder.decode(new byte[0], 209) + newState;
            LOG.d(StringDecoder.decode(new byte[0], 194), message);
        } else {
            this.state = newState;
            String message = StringDecoder.decode(new byte[0], 37) + newState;
            LOG.d(StringDecoder.decode(new byte[0], 161), message);
            // The loop runs over a copy, so a listener can add or remove listeners during its
            // callback without breaking the loop.
            Iterator iterator = (new ArrayList(this.listeners)).iterator();

            while (iterator.hasNext()) {
                ActivityStateListener listener = (ActivityStateListener) iterator.next();
                listener.onStateChanged(newState);
            }

        }
    }

    private StateManager() {
    }

    /**
     * 通知各个状态
     */
    private void notifyListenerStates(final ActivityStateListener listener) {

        // The state is captured now, so the replay reflects its value at registration even if it
        // changes before the UI task runs.
        final int states = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            public void doTask() {
                listener.onStateChanged(1);
                // Replay always sends 1 first, then 2 for states 2 or 6, 2 and 3 for states 3 or
                // 5, and 2, 3 and 4 for state 4; for example, state 5 delivers 1, 2, 3.
                if (states == 2 || states == 6) {
                    listener.onStateChanged(2);
                }
                if (states == 3 || states == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (states == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> activities) {
        this.tracker.register(context);
        this.tracker.restoreActivities(activities);
    }

    public Activity getCurrentActivity() {
        return this.tracker.getForegroundActivity();
    }

    public void addListener(ActivityStateListener listener) {
        // Duplicates are not added, but the replay below runs on every call, so re-adding a
        // listener delivers the state chain again.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

        this.notifyListenerStates(listener);
    }

    public static class InstanceHolder {
        /**
         * Built once when the holder class is first loaded, which class initialization makes
         * thread-safe.
         */
        private static final StateManager INSTANCE = new StateManager();

        public static StateManager getInstance() {
            return INSTANCE;
        }
    }
}

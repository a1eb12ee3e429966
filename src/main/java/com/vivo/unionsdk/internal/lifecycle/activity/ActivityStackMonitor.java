/*
 * Tracks which activity is in the foreground and turns per-activity lifecycle events into
 * app-level states on the shared StateManager singleton. recordState extends the tracker's
 * callback. It marks a resumed activity as the foreground if ActivityFilter accepts its class, or
 * as the fallback if not. It then lets the base class update the shared activityInfos map and,
 * unless the manager is in state 1, pushes states 3 to 7. restoreActivities seeds the map from a
 * snapshot and subscribes to the manager. onStateChanged unsubscribes on state 2 and replays
 * states 3 and 4.
 */
package com.vivo.unionsdk.internal.lifecycle.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.internal.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.internal.lifecycle.StateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ActivityStackMonitor extends ActivityTracker implements ActivityStateListener {
   /**
    * Hash-code key of the last resumed activity that ActivityFilter rejected; used only when the
    * foreground key has no live entry.
    */
   private int fallbackId;
   /**
    * Hash-code key of the last resumed activity ActivityFilter accepted, matching the keys
    * ActivityTracker stores; 0 until one is recorded or restored.
    */
   private int foregroundId;

   /**
    * Merges a saved snapshot into the live map and subscribes to state changes so onStateChanged
    * can later replay states 3 and 4 for what was restored.
    */
   public void restoreActivities(SparseArray<ActivityInfo> activities) {
      for(int i = 0; i < activities.size(); ++i) {
         int key = activities.keyAt(i);
         String message = StringDecryptor.decryptString(new byte[0], 186) + key;
         LOG.d(StringDecryptor.decryptString(new byte[0], 236), message);
         // Only keys not already tracked are copied, so entries recorded live since registration
         // win over the snapshot on duplicates.
         if (this.activityInfos.get(key) == null) {
            this.activityInfos.put(key, (ActivityInfo)activities.valueAt(i));
            // A restored entry in state 3 (resumed) becomes the foreground; with several, the last
            // in key order wins.
            if (((ActivityInfo)activities.valueAt(i)).mState == 3) {
               this.foregroundId = key;
            }
         }
      }

      StateManager.getInstance().addListener(this);
   }

   /**
    * Prefers the foreground entry; if that activity was destroyed and removed, falls back to the
    * rejected one. Example: accepted A resumes, rejected B resumes, A is destroyed, so B's
    * activity is returned. Returns null when neither key is tracked.
    */
   public Activity getForegroundActivity() {
      ActivityInfo info = (ActivityInfo)this.activityInfos.get(this.foregroundId);
      String message = StringDecryptor.decryptString(new byte[0], 254) + this.foregroundId + StringDecryptor.decryptString(new byte[0], 82) + info;
      LOG.d(StringDecoder.decodeString(new byte[0], 189), message);
      if (info != null) {
         return info.mActivity;
      } else {
         ActivityInfo fallback = (ActivityInfo)this.activityInfos.get(this.fallbackId);
         return fallback != null ? fallback.mActivity : null;
      }
   }

   @Override
   public void recordState(Activity activity, int state) {
      int key = activity.hashCode();
      // Read before super.recordState adds the entry, so it is true only for the first event seen
      // with an empty map.
      boolean wasEmpty = this.activityInfos.size() == 0;
      boolean foregroundStopped = false;
      boolean foregroundPaused = false;

      if (state == 3) {
         if (ActivityFilter.accepts(activity.getClass().getCanonicalName())) {
            LOG.d(StringDecryptor.decryptString(new byte[0], 135), StringDecoder.decodeString(new byte[0], 7));
            this.foregroundId = key;
         } else {
            LOG.d(StringDecryptor.decryptString(new byte[0], 38), StringDecoder.decodeString(new byte[0], 175));
            this.fallbackId = key;
         }
      } else if (this.foregroundId == key && state == 5) {
         LOG.d(StringDecoder.decodeString(new byte[0], 198), StringDecoder.decodeString(new byte[0], 205));
         foregroundStopped = true;
      } else if (this.foregroundId == key && state == 4) {
         LOG.d(StringDecryptor.decryptString(new byte[0], 14), StringDecryptor.decryptString(new byte[0], 233));
         foregroundPaused = true;
      }

      String message = StringDecryptor.decryptString(new byte[0], 238) + key + StringDecryptor.decryptString(new byte[0], 44) + state;
      LOG.i(StringDecryptor.decryptString(new byte[0], 83), message);
      // The base class updates or inserts the entry, or removes it on state 6, so the size check
      // below sees the result of this event.
      super.recordState(activity, state);
      // While the manager is in state 1, events still update the map but push no app-level state.
      if (StateManager.getInstance().getState() != 1) {
         if (wasEmpty) {
            StateManager.getInstance().setState(3);
         }

         if (foregroundStopped) {
            StateManager.getInstance().setState(7);
         }

         if (foregroundPaused) {
            StateManager.getInstance().setState(5);
         } else if (state == 3 && ActivityFilter.accepts(activity.getClass().getCanonicalName())) {
            StateManager.getInstance().setState(4);
         }

         // Runs last so it overrides earlier pushes in the same call. Example: destroying the only
         // tracked activity leaves size 0 and pushes 6.
         if (this.activityInfos.size() == 0) {
            StateManager.getInstance().setState(6);
         }

      }
   }

   @Override
   public void onStateChanged(int state) {
      // State 2 is handled once: the listener removes itself, then pushes 3 if any activity is
      // tracked and 4 if the foreground one still is.
      if (state == 2) {
         StateManager.getInstance().removeListener(this);
         if (this.activityInfos.size() > 0) {
            StateManager.getInstance().setState(3);
         }

         if (this.activityInfos.get(this.foregroundId) != null) {
            StateManager.getInstance().setState(4);
         }
      }

   }
}

/*
 * Keeps a map from activity hash code to ActivityInfo, updated by Application lifecycle callbacks.
 * register and unregister attach one callback object through the application context. Every
 * callback except save-instance-state passes a numeric state to recordState, which subclasses
 * override and chain to. getActivityInfos returns the live map itself, so callers and subclasses
 * share one mutable instance.
 */
package com.vivo.unionsdk.internal.lifecycle.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;

public class ActivityTracker {
   /**
    * Keyed by Activity.hashCode(); an entry lives from the first event seen for that activity
    * until its destroy event.
    */
   public SparseArray<ActivityInfo> activityInfos = new SparseArray();
   /**
    * Held in a field so unregister removes the same object that register added.
    */
   private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
         ActivityTracker.this.recordState(activity, 1);
      }

      public void onActivityStarted(Activity activity) {
         ActivityTracker.this.recordState(activity, 2);
      }

      public void onActivityResumed(Activity activity) {
         ActivityTracker.this.recordState(activity, 3);
      }

      public void onActivityPaused(Activity activity) {
         ActivityTracker.this.recordState(activity, 4);
      }

      public void onActivityStopped(Activity activity) {
         ActivityTracker.this.recordState(activity, 5);
      }

      // Saving instance state is not recorded as a state.
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      public void onActivityDestroyed(Activity activity) {
         ActivityTracker.this.recordState(activity, 6);
      }
   };

   /**
    * Requires the application context to be an Application, since it is cast directly.
    */
   public void register(Context context) {
      ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
   }

   public void unregister(Context context) {
      ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
   }

   // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
   public void recordState(Activity activity, int state) {
      int key = activity.hashCode();
      String message = StringDecryptor.decryptString(new byte[0], 223) + key + StringDecryptor.decryptString(new byte[0], 62) + state;
      LOG.d(StringDecryptor.decryptString(new byte[0], 169), message);
      // Destroy removes the entry; a known activity gets its state updated in place. An activity
      // first seen mid-life, for example resumed after register, is inserted with that state.
      if (state == 6) {
         this.activityInfos.remove(key);
      } else if (this.activityInfos.get(key) != null) {
         ((ActivityInfo)this.activityInfos.get(key)).mState = state;
      } else {
         this.activityInfos.put(key, new ActivityInfo(activity, state));
      }

   }

   /**
    * Returns the live map, not a copy.
    */
   public SparseArray<ActivityInfo> getActivityInfos() {
      return this.activityInfos;
   }
}

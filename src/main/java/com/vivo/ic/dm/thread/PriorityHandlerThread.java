/*
 * Handler thread whose single-argument constructor picks its OS priority from the shared
 * PriorityThread.priorityBoost flag, background when set and default otherwise, and logs that
 * choice; the two-argument constructor takes the priority as given.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PriorityHandlerThread extends HandlerThread {
  private static final String TAG = null;

  public PriorityHandlerThread(String name) {
    super(name, isPriorityEnabled(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
  }

  /**
   * The flag is read once at construction, so later changes do not affect a thread already
   * created.
   */
  private static boolean isPriorityEnabled(String name) {
    boolean priorityEnabled = PriorityThread.priorityBoost;
    String info = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 59)).append(priorityEnabled).append(StringDecryptor.decode(new byte[]{}, 158)).append(name).toString();
    VLog.d(StringDecoder.decode(new byte[]{}, 111), info);
    return priorityEnabled;
  }

  public PriorityHandlerThread(String name, int priority) {
    super(name, priority);
  }
}

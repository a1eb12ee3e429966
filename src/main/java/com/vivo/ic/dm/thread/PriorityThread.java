/*
 * Thread that, if the static priorityBoost flag is set when it begins running, lowers its own OS
 * priority to background before running its target; the constructors only pass through to Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PriorityThread extends Thread {
  /**
   * Shared switch also read by PriorityHandlerThread; here it is checked when run starts, not when
   * the thread is constructed.
   */
  public static boolean priorityBoost;
  private static final String TAG = StringDecryptor.decode(new byte[]{}, 154);

  public PriorityThread() {
    super();
  }

  public PriorityThread(Runnable r) {
    super(r);
  }

  public PriorityThread(ThreadGroup g, Runnable r) {
    super(g, r);
  }

  public PriorityThread(String name) {
    super(name);
  }

  public PriorityThread(ThreadGroup g, String name) {
    super(g, name);
  }

  public PriorityThread(Runnable r, String name) {
    super(r, name);
  }

  public PriorityThread(ThreadGroup g, Runnable r, String name) {
    super(g, r, name);
  }

  public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
    super(group, target, name, stackSize);
  }

  @Override
  public void run() {
    if (priorityBoost) {
      // A failure to change priority is logged and the thread body still runs.
      try {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      } catch (Exception e) {
        String info = new StringBuilder().append(StringDecryptor.decode(new byte[]{}, 42)).append(e.getMessage()).toString();
        VLog.i(StringDecoder.decode(new byte[]{}, 185), info);
      }
    }
    super.run();
  }
}

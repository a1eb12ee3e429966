/*
 * Keeps a named looper thread alive only while it has work. Each non-quit message cancels any
 * pending self-quit, and once the latest scheduled message has been dispatched, a quit is armed
 * for ten seconds later. Handling that quit removes the handler from ThreadManager, which quits
 * the looper safely, and sets a flag so no further quit is armed.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class IdleQuitHandler extends Handler {
  private static final boolean DEBUG = true;
  private static final String TAG = null;
  private static final int QUIT_WHAT = -27;
  private static final int IDLE_TIMEOUT_MS = 10 * 1000;

  private final String threadName;
  private boolean quit = false;
  /**
   * Latest delivery time, in uptime milliseconds, of any non-quit message sent; it starts at -1 so
   * the first message always raises it.
   */
  private long scheduledTime = -1;

  public IdleQuitHandler(String threadName, Looper loop) {
    super(loop);
    this.threadName = threadName;
    log(StringDecoder.decode(new byte[]{}, 12));
  }

  private void checkIdle() {
    if (quit) {
      return;
    }

    // Example: the latest message was due at 8000 and dispatch ends at 8000, so the result is 0
    // and quit is armed for 18000; dispatching an earlier message at 5000 gives -3000 and arms
    // nothing.
    long timeFromScheduled = SystemClock.uptimeMillis() - scheduledTime;
    log(StringDecryptor.decode(new byte[]{}, 197) + timeFromScheduled + StringDecoder.decode(new byte[]{}, 79));
    if (timeFromScheduled >= 0) {
      removeMessages(QUIT_WHAT);
      sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
    }
  }

  @Override
  public void dispatchMessage(Message msg) {
    log(StringDecoder.decode(new byte[]{}, 81) + msg.what);
    super.dispatchMessage(msg);
    checkIdle();
  }

  @Override
  public void handleMessage(Message msg) {
    log(StringDecryptor.decode(new byte[]{}, 172) + msg.what);
    if (msg.what == QUIT_WHAT) {
      // idle timeout reached: drop this handler and quit its looper
      ThreadManager.getInstance().removeHandler(threadName);
      removeMessages(QUIT_WHAT);
      quit = true;
    } else {
      super.handleMessage(msg);
    }
  }

  @Override
  public boolean sendMessageAtTime(Message msg, long timeMs) {
    log(StringDecryptor.decode(new byte[]{}, 197) + msg.what);
    if (msg.what != QUIT_WHAT) {
      // Only a later time cancels the pending quit; the quit message itself is skipped so arming
      // it never moves scheduledTime.
      if (scheduledTime < timeMs) {
        scheduledTime = timeMs;
        removeMessages(QUIT_WHAT);
      }
    }
    return super.sendMessageAtTime(msg, timeMs);
  }

  private void log(String msg) {
    if (DEBUG) {
      String info = new StringBuilder().append(threadName).append(StringDecoder.decode(new byte[]{}, 107)).append(msg).toString();
      VLog.d(StringDecryptor.decode(new byte[]{}, 149), info);
    }
  }
}

/*
 * Runs the login follow-up in the background: it passes a decoded string to
 * AccountManager.openUrlInClient with flag 0 for the activity held by the step's runnable. It then
 * reports a decoded event name for that same activity.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.crypto.StringDecoder;

public class LoginTask extends SafetyTask {
   /**
    * The step whose runnable supplies the activity for both calls in doTask.
    */
   public final LoginStep loginStep;

   public LoginTask(LoginStep loginStep) {
      this.loginStep = loginStep;
   }

   @Override
   public void doTask() {
      AccountManager accountManager = AccountManager.getInstance();
      LoginRunnable runnable = this.loginStep.runnable;
      String text = StringDecoder.decode(new byte[]{}, 196);
      Activity activity = runnable.activity;
      accountManager.openUrlInClient(activity, text, 0);
      PayReporter.reportEvent(this.loginStep.runnable.activity, StringDecoder.decode(new byte[]{}, 11), new String[0]);
   }
}

package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountCookieManager;

/** The degraded client's login: brings the saved account's cookies into the web view first. */
public class LoginRunnable implements Runnable {
    public final SdkImpl sdk;
    public final Activity activity;

    public LoginRunnable(SdkImpl sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountCookieManager.getInstance(activity.getApplicationContext()).syncCookies(new LoginStep(this));
    }
}

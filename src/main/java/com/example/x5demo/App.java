/*
 * Application subclass that, while the base context is being attached, sets the asset archive name
 * on the TbsLoader singleton and hands both the app and the base context to EventConfig, then
 * notifies EventConfig again from onCreate.
 */
package com.example.x5demo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.sdk.core.consent.config.EventConfig;
import app.storage.files.TbsLoader;

public class App extends Application {

    public String tag = "hellow";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Log.d(tag, "attachBaseContext: ");

        TbsLoader.getInstance().setAssetName("index32.zip");

        EventConfig.attach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(tag, "onCreate: ");
        EventConfig.onAppCreate(this);
    }
}

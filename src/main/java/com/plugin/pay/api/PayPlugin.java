package com.plugin.pay.api;

import android.app.Application;
import android.content.Context;

/** A pay plugin the pay manager loads by name: it joins the app's start and may hold back a channel until it is ready. */
public interface PayPlugin {
    void attachBaseContext(Application application, Context base);

    void onCreate(Application application);

    boolean isInited();

    int getPayType();
}

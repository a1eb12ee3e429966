package com.vivo.ic;

import android.content.Context;

/** The app's context and name for the SDK's shared libraries (downloads, logging). */
public class BaseLib {

    private static volatile Context context;
    private static volatile String name;

    public static void init(Context appContext, String libName) {
        context = appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext();
        name = libName;
    }

    public static Context getContext() {
        return context;
    }

    public static String getName() {
        return name;
    }
}

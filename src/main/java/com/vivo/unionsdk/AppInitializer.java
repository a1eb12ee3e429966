package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;

/** Sets up what the client needs before it starts: its context, the crash reporter and the session cache. */
public class AppInitializer {
    public static void init(Context context) {
        ClientEnvironment.init(context);
        CrashReporter.getInstance().init(context);
        SessionCache.getInstance().init(context);
    }
}

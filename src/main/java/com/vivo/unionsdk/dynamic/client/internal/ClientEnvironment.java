/*
 * Keeps one application context for the whole process, stored by init the first time it receives a
 * non-null context.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

/** The application context the SDK client runs in. */
public class ClientEnvironment {
    private static Context context;

    public static synchronized void init(Context ctx) {
        // Later calls are ignored, so the first context stays, and getContext returns null until
        // then.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}

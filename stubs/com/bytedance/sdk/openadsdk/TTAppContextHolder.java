/* Stand-in for the ByteDance ad SDK's holder of the app context (com.bytedance.sdk.openadsdk.TTAppContextHolder). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {

    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

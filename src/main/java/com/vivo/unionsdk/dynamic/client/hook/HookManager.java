package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Sets up the client's environment before its plugins load; a plugin's activity hooks are set by the
 * plugin itself, so a hook config given here is only logged. Then runs the task on the main thread.
 */
public class HookManager {
    public static void startHook(Context context, String hookConfig, SafetyTask onReady) {
        ClientEnvironment.init(context);
        if (!TextUtils.isEmpty(hookConfig)) {
            LOG.d("HookManager", "hook config " + hookConfig);
        }
        ThreadUtils.runOnUiThread(onReady);
    }
}

/*
 * Reads the OAID from the id provider on a TaskExecutor thread inside a SafeRunnable, then tells
 * the callback on that thread.
 */
package com.vivo.mobilead.device.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.device.provider.IdProviderUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Reads the OAID from the phone's id provider off the caller's thread and tells the callback. */
public class OaidFetcher {

    public static void fetch(final Context context, final OaidCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String oaid = null;
                Exception failure = null;
                // A failure is kept instead of being reported at once, so the callback is told
                // exactly once, after the read.
                try {
                    oaid = IdProviderUtils.getOaid(context);
                } catch (Exception e) {
                    failure = e;
                }
                // With a null callback the read still runs, but its result is dropped.
                if (callback == null) {
                    return;
                }
                // An empty or null OAID counts as a failure. The caught exception is passed on, or
                // an IllegalStateException when the provider gave nothing without throwing.
                if (!TextUtils.isEmpty(oaid)) {
                    callback.onSuccess(oaid);
                } else {
                    callback.onFailure(failure != null ? failure : new IllegalStateException("no OAID from the id provider"));
                }
            }
        });
    }
}

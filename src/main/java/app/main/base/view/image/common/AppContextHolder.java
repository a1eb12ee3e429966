/*
 * Hands out the application context held by the SDK bridge, and toast helpers built on that
 * context.
 */
package app.main.base.view.image.common;

import android.content.Context;
import android.widget.Toast;

import ad.sdk.util.thread.TaskRunner;

import app.consent.config.SdkBridge;

/** The application context, as the SDK bridge holds it from the app's start. */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Read from the bridge on each call rather than cached here.
        return SdkBridge.getInstance().getContext();
    }

    public ToastHelper getToastHelper() {
        // A new helper is made on each call, bound to the context of that moment.
        return new ToastHelper(getContext());
    }

    /** Shows short messages on the main thread. */
    public static final class ToastHelper {
        private final Context context;

        ToastHelper(Context context) {
            this.context = context;
        }

        public void showToast(final String text, final int duration) {
            // With no context the toast is dropped; otherwise the toast is made inside the task
            // handed to TaskRunner.
            if (context != null) {
                TaskRunner.execute(() -> Toast.makeText(context, text, duration).show());
            }
        }
    }
}

/*
 * Static helpers: the one-argument form calls the callback's onComplete with "" and null; the
 * three-argument form does nothing.
 */
package app.oaid.callback;

import com.reyun.plugin.oaid.IRegisterCallback;

public final class OaidCallbackDefaults {
    @Deprecated
    public static void $default$onComplete(IRegisterCallback callback) {
        callback.onComplete("", null);
    }

    public static void $default$onComplete(IRegisterCallback callback, String oaid, Exception exception) {
        // Does nothing by default.
    }
}

package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** The script interface of a light component's page (in webView): its posted events reach the listener on the main thread. */
public class LightComponentsJsInterface {
    private final LightComponentsListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(final String event, final String params) {
        handler.post(() -> listener.onEvent(event, params));
    }
}

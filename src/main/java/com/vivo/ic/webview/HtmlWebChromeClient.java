package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The chrome client of the SDK's H5 pages: the platform's behaviour for dialogs, titles and progress. */
public class HtmlWebChromeClient extends WebChromeClient {
    private final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

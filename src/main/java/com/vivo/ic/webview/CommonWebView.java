package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The ad SDK's web view: JavaScript on, and cookies accepted only where the page's ad allows it
 * (isCookieAccess, set before a page loads).
 */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;
    /** Whether the page shows the SDK's loading page while it loads. */
    protected final boolean isShowGlobalLoadingPage;

    public CommonWebView(Context context, boolean isShowGlobalLoadingPage) {
        super(context);
        this.isShowGlobalLoadingPage = isShowGlobalLoadingPage;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }
}

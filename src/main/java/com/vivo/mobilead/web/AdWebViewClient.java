package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem;

/**
 * The web client of an ad's page (shown in webView, inside container, for adItem; landing: a
 * landing page): http(s) links load in the page; a link of another scheme (a deep
 * link, a market link) opens its app when the page may open apps, and is dropped otherwise.
 */
public class AdWebViewClient extends WebViewClient {
    protected final Context context;
    protected final boolean openApps;

    public AdWebViewClient(Context context, WebView webView, View container, boolean openApps, boolean landing) {
        this(context, webView, container, openApps, landing, null);
    }

    public AdWebViewClient(Context context, WebView webView, View container, boolean openApps, boolean landing, AdItem adItem) {
        this.context = context;
        this.openApps = openApps;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (openApps) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return true;
    }
}

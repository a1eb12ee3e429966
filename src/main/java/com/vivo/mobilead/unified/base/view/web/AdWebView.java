/*
 * A web view for ads that registers a JavaScript bridge for light components and installs, for
 * each loaded ad, a web client that reports load errors. The two setup calls can come in either
 * order. loadAd takes cookie access from the ad and replaces any earlier web client.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.web.AdWebViewClient;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdWebView extends CommonWebView implements S9View {
    private AdItem2 adModel;
    private String baseUrl;
    private String contentType;
    private String encoding;
    private LightComponentsListener listener;

    public AdWebView(Context context) {
        super(context, false);
        this.contentType = StringDecoder.decodeString(new byte[]{71}, 117);
        this.encoding = StringDecryptor.decryptString(new byte[]{}, 247);
        this.baseUrl = StringDecoder.decodeString(new byte[]{-118}, 191);
        initView();
    }

    public static AdItem2 getAdModel(AdWebView adWebView) {
        return adWebView.adModel;
    }

    private void initView() {
        // Colour 0 is fully transparent, so the page draws over whatever lies behind the view.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.listener = lightComponentsListener;
        // A null listener is stored but registers no bridge.
        if (lightComponentsListener != null) {
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this, this.listener), StringDecryptor.decryptString(new byte[]{}, 82));
        }
    }

    public void loadAd(final AdItem2 adItem, final String sourceAppend) {
        // The model is stored before the null check, so a null ad clears it and keeps the old web
        // client.
        this.adModel = adItem;
        if (adItem == null) {
            return;
        }
        AdInfo adInfo = adItem.getAdInfo();
        if (adInfo != null) {
            // Without ad info the previous cookie setting stays.
            this.isCookieAccess = adInfo.isCookieAccessEnabled();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adItem.getWebClientConfig(), false, adItem) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The model is read from the field when the error occurs, so after a later loadAd
                // the newest ad is reported, with the sourceAppend captured for this client.
                AdClickReporter.report(AdWebView.getAdModel(AdWebView.this), sourceAppend, 1, 1);
            }
        });
    }
}

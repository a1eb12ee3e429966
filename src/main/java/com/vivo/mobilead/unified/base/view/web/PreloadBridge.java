package com.vivo.mobilead.unified.base.view.web;

import android.webkit.JavascriptInterface;

/** Tells an ad's H5 page whether it is being preloaded (1) or shown (0). */
public class PreloadBridge {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return flag;
    }
}

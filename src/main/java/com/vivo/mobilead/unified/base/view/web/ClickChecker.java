package com.vivo.mobilead.unified.base.view.web;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether a download a page's script asks for follows the user's own tap: a page of the ad's
 * (source type 1) is trusted; any other needs a tap on it in the last few seconds.
 */
public class ClickChecker {
    static final long TAP_WINDOW_MS = 3000;

    public static boolean check(int sourceType, CommonWebView webView) {
        if (sourceType == 1) {
            return true;
        }
        return webView != null && webView.isClick() && System.currentTimeMillis() - webView.getTouchTime() <= TAP_WINDOW_MS;
    }
}

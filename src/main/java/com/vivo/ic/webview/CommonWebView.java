package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.mobilead.model.TouchInfo;

/**
 * The ad SDK's web view: JavaScript on, and cookies accepted only where the page's ad allows it
 * (isCookieAccess, set before a page loads).
 */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;
    /** Whether the page shows the SDK's loading page while it loads. */
    protected final boolean isShowGlobalLoadingPage;
    private final TouchInfo touchInfo = new TouchInfo();

    public CommonWebView(Context context, boolean isShowGlobalLoadingPage) {
        super(context);
        this.isShowGlobalLoadingPage = isShowGlobalLoadingPage;
        setUp();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isShowGlobalLoadingPage = false;
        setUp();
    }

    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Whether the user's last touch on the page was a click (a tap, not a scroll). */
    public boolean isClick() {
        return touchInfo.isClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchInfo.setStartCoordinate(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.setEndCoordinate(event.getX(), event.getY());
            touchInfo.setTouch(true, System.currentTimeMillis());
        }
        return super.onTouchEvent(event);
    }

    /** When the user last lifted a finger from the page (0: never). */
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }
}

/*
 * Hosts a full-screen WebView page for account login and payment flows, and lets that page's
 * JavaScript call back into the account, pay and anti-addiction managers. onCreate builds the
 * layout, configures the WebView, reads the login type, then loads the start URL from params. The
 * start URL is loaded only if isTrustedUrl accepts it, and only then is the JsBridge attached.
 * Each bridge call except close re-checks pendingUrl, the URL most recently sent to the WebView,
 * because in-page navigation keeps the bridge attached. onDestroy reports the login or pay outcome
 * from loginType and loggedIn before tearing the WebView down.
 */
package com.vivo.unionsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseView;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class WebPageView extends BaseView {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * Set only by JsBridge.onVivoAccountLogin. reportLoginStatus reads it so that leaving after a
     * successful login sends no failure result.
     */
    private boolean loggedIn;
    /**
     * Stays -1 unless params supply a parseable integer. Only 0 and 1 lead to any action in
     * reportLoginStatus.
     */
    private int loginType = -1;
    /**
     * One-shot flag set by JsBridge.clearHistory when the clear is deferred. The next
     * doUpdateVisitedHistory consumes it and resets it.
     */
    private boolean historyClearPending;
    /**
     * The start URL after fixed params were appended. JsBridge.onVivoAccountLogout reuses it to
     * re-report device info.
     */
    private String loadedUrl;
    /**
     * Volatile because shouldOverrideUrlLoading and loadPage write it on the UI thread, while
     * JsBridge methods read it on the WebView's JavaScript thread.
     */
    private volatile String pendingUrl;
    /**
     * Only overwritten in onCreate when its param key is present. Boolean.parseBoolean yields
     * false for anything but "true" in any case.
     */
    private boolean killProcessOnExit = false;

    /**
     * Stacks the full-size WebView, a hidden error TextView above it, and a 2 dp progress bar into
     * one RelativeLayout. It must run before initWebSettings, which dereferences webView.
     */
    private void initLayout() {
        // Resize mode shrinks the layout when the soft keyboard opens, so input fields on the page
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout layout = new RelativeLayout(activity);

        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the WebView so it draws on top of it. It stays GONE until a main-frame load
        // error.
        errorView = new TextView(activity);
        RelativeLayout.LayoutParams olp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        olp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(errorView, olp);
        errorView.setText(StringDecryptor.decryptString(new byte[]{}, 24));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);

        // Tapping the error overlay hides it and reloads the page
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the overlay is hidden the listener returns false, so the WebView handles
                // touches normally. While it is visible, every event is consumed and only
                // ACTION_UP acts, so one tap reloads exactly once.
                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        // Horizontal style lets onProgressChanged fill it from 0 to 100. Its height is 2 dp
        // converted to pixels by DensityUtil.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        int progressHeight = DensityUtil.dip2px(activity, 2.0F);
        layout.addView(progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                progressHeight));

        activity.setContentView(layout);
    }

    /**
     * Enables JavaScript and DOM storage and points the app cache at the activity's cache
     * directory. The later setCacheMode call leaves LOAD_NO_CACHE in effect. It then installs the
     * navigation, progress and download handlers.
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 124));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Unregisters three interface names before any page loads, so only the JsBridge added in
        // loadPage is reachable.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 4));
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 238));
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 157));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the top-level document swap the page and show the overlay. A
                // failed image or script is ignored.
                if (request.isForMainFrame()) {
                    final String failedUrl = StringDecoder.decode(new byte[]{}, 106);
                    view.loadUrl(failedUrl);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Runs after a navigation is committed, so clearHistory drops the earlier entries
                // and Back can no longer return to them.
                if (historyClearPending && webView != null) {
                    historyClearPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 192) + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A null URL returns false and the WebView handles it. Every other URL returns
                // true, so this method always performs or suppresses the load itself.
                if (url == null) {
                    return false;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 27) + url);
                if (URLUtil.isNetworkUrl(url)) {
                    // A network URL rejected by UrlChecker is consumed without loading, so the
                    // page stays where it is.
                    if (!UrlChecker.isAllowedUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 17));
                        return true;
                    }
                    // Recorded before loadUrl, so bridge calls from the new page are checked
                    // against the URL being navigated to.
                    pendingUrl = url;
                    String originalUrl = webView.getUrl();
                    String s = StringDecryptor.decryptString(new byte[]{}, 0) + originalUrl;
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 211), s);
                    if (TextUtils.isEmpty(originalUrl)) {
                        webView.loadUrl(url);
                    } else {
                        // The two-argument loadUrl sends this map as extra HTTP request headers,
                        // carrying the current page's URL after UrlHelpers.getPureUrl. If building
                        // it throws, the URL is loaded without the header.
                        Map<String, String> extra = new HashMap<String, String>();
                        try {
                            // 增加原始Url的扩展字段
                            String orig = UrlHelpers.getPureUrl(webView.getUrl());
                            extra.put(StringDecryptor.decryptString(new byte[]{}, 84), orig);
                            webView.loadUrl(url, extra);
                        } catch (Exception e) {
                            LOG.d(StringDecryptor.decryptString(new byte[]{}, 69),
                                    StringDecryptor.decryptString(new byte[]{}, 69), e);
                            webView.loadUrl(url);
                        }
                    }
                    return true;
                } else {
                    // Non-network schemes are handed to another app through an Intent with this
                    // action. If no activity accepts it, the exception is only logged.
                    String action = StringDecryptor.decryptString(new byte[]{}, 103);
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(action, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        LOG.d(StringDecoder.decode(new byte[]{}, 156), message);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // Downloads go to the browser. The WebView goes back only when the URL it currently
        // reports equals the download URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are handed to the external browser
                Helpers.openByBrowser(activity, url);
                String webViewUrl = webView.getUrl();
                if (TextUtils.equals(url, webViewUrl)) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Called from onDestroy. With loginType 0 and no bridge login, it notifies the account
     * listener with result 1 and a null entry. With loginType 1, it finishes a payment that was
     * started. Any other value does nothing.
     */
    private void reportLoginStatus() {
        if (loginType == 0) {
            if (!loggedIn) {
                AccountManager.getInstance().notifyAccountResult(1, null, -1);
            }
        } else if (loginType == 1) {
            if (PayManager.getInstance().isPayStarted()) {
                PayManager.getInstance().finishPay(activity);
            }
        }
    }

    /**
     * Empty input returns at once. A URL that fails isTrustedUrl removes one interface and loads
     * nothing. Otherwise it attaches JsBridge, appends a fixed parameter, reports device info for
     * the resulting URL, and records that URL in both pendingUrl and loadedUrl before loading it.
     */
    public void loadPage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 50));
            }
            return;
        }
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 219));
            // 添加固定参数
            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 136));
            String newUrl = UrlHelpers.appendParams(url, map);
            WebCookieHelper.reportDeviceInfo(activity, newUrl);
            pendingUrl = newUrl;
            loadedUrl = newUrl;
            webView.loadUrl(newUrl);
        }
    }

    /**
     * params is kept by BaseView; onCreate reads it through the inherited params field.
     */
    public WebPageView(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // requestWindowFeature must precede setContentView, which initLayout calls, or Android
        // throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        initWebSettings();
        // The login type is read before loadPage, so reportLoginStatus sees it even when the start
        // URL is rejected.
        setLoginType(params.get(StringDecoder.decode(new byte[]{}, 126)));
        loadPage(params.get(StringDecoder.decode(new byte[]{}, 243)));
        if (!TextUtils.isEmpty(params.get(StringDecoder.decode(new byte[]{}, 92)))) {
            killProcessOnExit = Boolean.parseBoolean(params.get(StringDecryptor.decryptString(new byte[]{}, 10)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes Back while the WebView has history. Only when it has none may
        // the process be killed before the default handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;// return true表示消费了该事件，return false
            // 表示未消费
        }
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Runs before teardown, while loggedIn and loginType still describe this session.
        reportLoginStatus();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            // The WebView is detached from the RelativeLayout built in initLayout before
            // destroy(). Nulling the field makes the null checks in the touch listener and
            // JsBridge skip it afterwards.
            ViewGroup parent = ((ViewGroup) webView.getParent());
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // Forces portrait on every resume. Failures are only logged.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 130) + e.getMessage();
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 211), message);
        }
    }

    /**
     * Null or empty input keeps the current value. For example, "1" sets 1, while "abc" throws
     * NumberFormatException, is logged, and leaves -1.
     */
    private void setLoginType(String loginType) {
        try {
            if (!TextUtils.isEmpty(loginType)) {
                this.loginType = Integer.valueOf(loginType);
            }
        } catch (NumberFormatException e) {
            String message = e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 185), message);
        }
    }

    /**
     * Rejects empty URLs, non-http(s) URLs, URLs carrying user info, and hosts containing a given
     * substring. It accepts a host only when it ends with an entry of sAuthUrls, checked against
     * the first two entries.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String[] sAuthUrls = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        String s = StringDecryptor.decryptString(new byte[]{}, 25) + host;
        LOG.d(StringDecoder.decode(new byte[]{}, 100), s);
        if (host.contains(StringDecryptor.decryptString(new byte[]{}, 76))) {
            return false;
        }
        for (int i = 0; i < 2; i++) {
            if (host.endsWith(sAuthUrls[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when a request is interrupted, so its length is checked before
        // index 0 is read.
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Methods the page calls by name through addJavascriptInterface. They run on the WebView's
     * JavaScript thread, not the UI thread. Every method except close first requires
     * isTrustedUrl(pendingUrl) and returns silently when it fails. Any Throwable is sent to
     * CrashReporter instead of reaching JavaScript.
     */
    public class JsBridge {

        @JavascriptInterface
        public void doAntiAddiction(String accountId, boolean isLogin) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 27),
                    StringDecryptor.decryptString(new byte[]{}, 101));
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                // Passes the application context, which outlives this activity.
                AntiAddictionManager.getInstance().doAntiAddiction(WebPageView.this.activity.getApplicationContext(), accountId, isLogin);
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int status, String token, String msg) {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                PayManager.getInstance().setOrderResult(status, token, msg);
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void restartPay(final String token, final String productId) {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
                return;
            }
            // token and productId are only logged. The effect of the call is finishPay on this
            // activity.
            String str = StringDecryptor.decryptString(new byte[]{}, 239);
            try {
                LOG.d(str, StringDecryptor.decryptString(new byte[]{}, 247) + token + StringDecoder.decode(new byte[]{}, 72) + productId);
                PayManager.getInstance().finishPay(WebPageView.this.activity);
            } catch (Throwable e) {
                CrashReporter.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String cookieStr) {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                // Set first, so the finish() posted below, which leads to onDestroy, does not
                // report a login failure.
                loggedIn = true;
                String cookie = WebCookieHelper.getCookie2(cookieStr);
                final CacheEntry entry = WebCookieHelper.parseCookieDetail(cookieStr);
                AccountManager.getInstance().setAccountInfo(entry);
                SessionCache.getInstance().register(appId, entry, null);
                // The UI-thread task notifies success, parses the channel from the raw cookie and
                // closes the page. The worker task separately stores the cookie, and the shown
                // code imposes no order between the two tasks.
                ThreadUtils.runOnUiThread(new SafetyTask() {

                    @Override
                    public void doTask() {
                        AccountManager.getInstance().notifyAccountResult(0, entry, -1);
                        PayManager.getInstance().parseChannel(cookieStr);
                        WebPageView.this.finish();
                    }

                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {

                    @Override
                    public void doTask() {
                        AccountCookieManager.getInstance(activity).encryptAndSave(entry, cookie);
                    }

                });
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int flag) {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                // Only flag 1 acts. It goes through clearAllCookie, which re-checks pendingUrl,
                // and then re-reports device info for loadedUrl.
                if (flag == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        WebCookieHelper.reportDeviceInfo(activity, loadedUrl);
                    }
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String json) {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                WebCookieHelper.syncUserCookie(activity, json);
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 83));
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                WebCookieHelper.clearAllCookies();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int immediately) {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                // 0 clears now by posting to the UI thread, since WebView methods must not run on
                // the bridge thread. Any other value defers the clear to doUpdateVisitedHistory.
                if (immediately == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    // Cleared on the next history update
                    historyClearPending = true;
                }
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(pendingUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // Returns an empty string both when the URL check fails and on error, so the page
                // cannot tell the two apart.
                if (!isTrustedUrl(pendingUrl)) {
                    return "";
                }
                return UnionSdkManager.getInstance().getStoredValue();
            } catch (Throwable th) {
                CrashReporter.getInstance().report(th, true);
                return "";
            }
        }

        @JavascriptInterface
        public void close() {
            // No URL check here: any page showing while the bridge is attached can close the view.
            finish();
        }
    }
}

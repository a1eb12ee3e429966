/*
 * Hosts an HTML5 game in a full-screen X5 WebView and relays between the page's JavaScript and the
 * AdManager and AdRequest ad and analytics layer. onCreate sets up the window, the WebView
 * settings, the GameWebViewClient and the JsBridge. It then loads the intent's start URL, or waits
 * for TbsLoader callbacks, where loadGameUrl runs once behind the urlLoaded guard and startTimer
 * polls each second as a fallback. Lifecycle callbacks go to adHelper and send events into the
 * page through sendEventToJs, while EventBus ad events reach adEvent on the main thread. The exit
 * paths, handleExit and destroyWebView, set exitPending so that onPause and onDestroy skip a
 * second session report.
 */
package com.game.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IInApp;
import com.android.hgj.api.IStart;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xd.nccyc.vivo.R;
import com.fallback.FallbackActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.config.remote2.PromoManager;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.PrefsStore;
import app.launch.AdManager;
import app.sdk.launch.AdRequest;
import app.launch.ItemRecord;
import app.storage.files.InitFinishListener;
import app.storage.files.TbsLoader;
import app.web.bridge.ResultCallback;
import app.consent.config.SdkBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GameWebActivity extends Activity implements IInApp, LifecycleOwner, IStart {

    /**
     * Set by JsBridge.openAd and read by destroyWebView, which closes this ad only when its adFlag
     * is true and the id is non-empty. Because it is static, every instance of the activity shares
     * one value, and closeAd never clears it.
     */
    public static String lastAdId = "";

    public WebView webView;
    /**
     * Time of the last accepted exit; handleExit ignores any further exit request that comes
     * within 1000 ms of it.
     */
    public long lastExitTime;
    /**
     * Background image over the game; only showWebView hides it, and finish makes it visible
     * again.
     */
    public ImageView splashImage;

    /**
     * The AdManager singleton, assigned in initHelper. onKeyDown and onKeyUp consult its
     * key-enable flag, which onPause turns off and onResume restores.
     */
    public AdManager keyHandler;
    /**
     * Holds the most recently built error or exit dialog; each new dialog replaces the reference,
     * and releaseWebView and the exit dialog's negative button dismiss whatever it holds.
     */
    public AlertDialog dialog = null;
    /**
     * Set by onBackPressed so that the delayed runnable posted in dispatchKeyEvent does not call
     * handleExit a second time; that runnable clears it again after checking.
     */
    public boolean backPressed;
    /**
     * JsBridge.setIsShowExtTip writes this flag, and only the argument 1 turns it on.
     */
    public boolean showExtTip = true;      // webview加载异常时是否跳出弹窗
    /**
     * Filled from the page's message in h5SendMessageToJava and sent with every session report.
     */
    public String gameParam = "";

    /**
     * destroyWebView sets this before it calls finish, because it has already reported the
     * session. onPause and onDestroy then return early, so the duration is not reported twice.
     */
    public boolean exitPending = false;

    /**
     * Holds this activity once onCreate runs. EventBus registration, fullscreen handling and
     * JsBridge's runOnUiThread all use it.
     */
    public Activity activity = null;

    /**
     * Case 1 runs a script and repeats every 300 ms until the page returns the expected value,
     * then reveals the game. Case 2 only clears other pending case-2 messages; onCreate posts one
     * 100 ms after start.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Clearing first keeps at most one case-1 poll queued, even if several were
                    // posted.
                    messageHandler.removeMessages(1);
                    if (null != webView) {
                        // evaluateJavascript needs API 19. On older devices nothing is evaluated
                        // and the poll is not rescheduled, so the splash stays until another path
                        // calls showWebView.
                        if (Build.VERSION.SDK_INT >= 19) {
                            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, 22), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    String msg;
                                    msg = (StringDecoder.decode(new byte[]{}, 86) + value);
                                    AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 2), msg);
                                    // Any other result schedules another try 300 ms later, so the
                                    // loop has no attempt limit.
                                    if (!value.equals(StringDecryptor.decode(new byte[]{}, 160))) {
                                        // 再次发送ready状态
                                        messageHandler.sendEmptyMessageDelayed(1, 300);
                                    } else {
                                        showWebView();
                                        messageHandler.removeMessages(1);
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 2:
                    messageHandler.removeMessages(2);
                    break;
            }
        }
    };

    static {
        // The return value is discarded, so this block only calls StringDecoder once when the
        // class loads.
        StringDecoder.decode(new byte[]{}, 10);
    }

    public GameWebActivity() {
        StringDecoder.decode(new byte[]{}, 148);
        // Created in the constructor because getLifecycle delegates to adHelper. initHelper adds
        // an observer to that lifecycle in onCreate, so adHelper must exist before then.
        adHelper = new AdRequest(this);
    }

    public void notifyAdState(boolean isModeZero, ItemRecord eventParam) {
        // Called from adEvent for weight-3 events. eventParam's text is put between two fixed
        // script fragments and run in the page, and the callback only logs.
        String msg = StringDecryptor.decode(new byte[]{}, 92) + eventParam.toString();
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 11), msg);
        if (Build.VERSION.SDK_INT >= 19) {
            // This needs API 19 or higher; on lower levels no script runs. webView must already be
            // set, so this can only run after onCreate.
            webView.evaluateJavascript(StringDecryptor.decode(new byte[]{}, 101) + eventParam.toString() + StringDecoder.decode(new byte[]{}, 210), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 48),
                            StringDecryptor.decode(new byte[]{}, 52));
                }
            });
        }
    }

    /**
     * Builds the BigDecimals through Double.toString so the division uses the double's shortest
     * decimal form, then rounds to scale digits with HALF_UP. For example, 1080 and 1920 with
     * scale 1 give 0.5625, which rounds to 0.6. A zero divisor throws ArithmeticException.
     */
    public double computeRatio(double a, double b, int scale) {
        BigDecimal dividend = new BigDecimal(Double.toString(a));
        BigDecimal divisor = new BigDecimal(Double.toString(b));
        return dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Called by the positive buttons of both error dialogs. For a null view it returns without
     * finishing. Otherwise it clears and destroys the view, finishes the activity and then
     * dismisses the stored dialog.
     */
    public final void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeAllViews();
        webView.destroy();
        finish();
        dialog.dismiss();
    }

    /**
     * 分析后退事件
     */
    public final void handleExit() {
        // Debounce window: a back press at t=5000 ms followed by another at t=5600 ms returns
        // early on the second, since 600 is below 1000.
        int duration = 1000;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastExitTime < duration) {
            return;
        }
        // The time is recorded before the exit starts, so a repeat request arriving during the
        // exit is dropped.
        lastExitTime = System.currentTimeMillis();
        // When isSingleHJ is true, the ad manager shows its own exit flow and the activity stays.
        // Otherwise the WebView is torn down with adFlag true, so the last opened ad is closed as
        // well.
        if (AdManager.gameManager.isSingleHJ()) {
            AdManager.getInstance().openExitGame();
        } else {
            destroyWebView(webView, true);
        }
        // Runs on every exit request that gets past the debounce, whichever branch ran above.
        adHelper.onBackPressed();
    }

    /**
     * Created in the constructor. Activity lifecycle, key and result callbacks are forwarded to
     * it, and it also supplies the activity's Lifecycle.
     */
    public AdRequest adHelper;
    /**
     * Created at most once by startTimer. After cancel the field stays non-null, so startTimer
     * never starts a second timer.
     */
    public Timer pollTimer;
    /**
     * Guards against loading the game twice. The TbsLoader init callback, the URL callback and the
     * poll timer each check it and set it to true before starting a load.
     */
    public boolean urlLoaded;
    /**
     * Set only by the TbsLoader result callback, and possibly to an empty value.
     */
    public String currentUrl;

    // 轮询判断currentUrl是否正确, 并开始加载游戏
    public final void startTimer() {
        // A repeated call while a timer exists, including a cancelled one, does nothing.
        if (pollTimer != null) {
            return;
        }
        pollTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                String msg = (StringDecryptor.decode(new byte[]{}, 211) + currentUrl + StringDecoder.decode(new byte[]{}, 183) + urlLoaded);
                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 73), msg);
                // While no URL has arrived, the task does nothing and runs again a second later,
                // with no limit on tries.
                if (null == currentUrl || currentUrl.isEmpty()) {
                    // 加载url失败
                } else if (urlLoaded) {
                    // 无需再加载
                    pollTimer.cancel();
                } else {
                    // checkX5Core has a side effect: on each tick where the core is not X5, it
                    // schedules another FallbackActivity launch and bumps its retry counter.
                    if (checkX5Core()) {
                        // Set before the load is posted, so the next tick a second later sees true
                        // even if the UI thread has not run loadGameUrl yet.
                        urlLoaded = true;
                        final String url = currentUrl;
                        // Timer tasks run on the timer's own thread, and WebView calls must be
                        // made on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadGameUrl(url);
                            }
                        });
                    }
                }
            }
        };
        // First run after 1 second, then once per second until cancelled.
        pollTimer.schedule(task, 1 * 1000, 1 * 1000);
    }

    /**
     * Callable from the bridge or timer threads because the visibility swap is posted to the
     * view's queue and runs on the UI thread. A null webView means nothing happens.
     */
    public void showWebView() {
        if (null != webView) {
            // 显示webview内容时隐藏背景图
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.GONE);
                }
            });
        }
    }

    public final void configureWebView(final WebView webview) {
        // Remote debugging of page content is turned on for every build on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The transparent colour is then replaced, because setBackgroundResource sets the view
        // background to the resource colour.
        webview.setBackgroundColor(0);
        webview.setBackgroundResource(R.color.web_background);

        WebSettings settings = webview.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowContentAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Each of the three storage paths is a private app directory that getDir creates if it is
        // missing.
        settings.setAppCachePath(getDir(StringDecryptor.decode(new byte[]{}, 149), MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir(StringDecryptor.decode(new byte[]{}, 22), MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir(StringDecoder.decode(new byte[]{}, 117), MODE_PRIVATE).getPath());

        // This overrides the ON set above, so the plugin state that takes effect is ON_DEMAND.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webview.setWebViewClient(new GameWebViewClient());
        // The page reaches every JsBridge method under the name returned by this decode call.
        webview.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 109));
        // Alert, confirm and before-unload requests are cancelled and reported as handled, so the
        // page gets no native dialog. The prompt handler also cancels, but it returns false, which
        // leaves the prompt to the WebView's default handling.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return false;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });


    }

    /**
     * Posted to the view so it runs on the UI thread even when called from the bridge. The page
     * event goes out first, while the view still exists, and exitPending is set before finish so
     * the lifecycle callbacks skip their own session report.
     */
    public final void destroyWebView(final WebView webView, final boolean adFlag) {
        if (null == webView) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                sendEventToJs(StringDecoder.decode(new byte[]{}, 185), StringDecryptor.decode(new byte[]{}, 43));
                webView.removeAllViews();
                webView.destroy();
                // adFlag is true from handleExit and false from JsBridge.closeWebView, so only the
                // back-press path closes the last opened ad.
                if (adFlag && lastAdId.length() > 0) {
                    AdManager.getInstance().closeAd(lastAdId);
                }
                reportSession(StringDecryptor.decode(new byte[]{}, 18));
                exitPending = true;
                finish();
            }
        });
    }

    /**
     * EventBus delivers ItemRecord events here on the main thread. A weight of 0 sends the item
     * key to the page through evaluateJs; a weight of 3 with any kind except one fixed value goes
     * to notifyAdState; other weights are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adEvent(ItemRecord eventParam) {
        if (eventParam == null) {
            return;
        }
        String kind = "";
        String kpi = "";
        int mode = 0;

        kpi = eventParam.getItemKey();
        kind = eventParam.getKind();
        mode = eventParam.getMode();

        String msg = (StringDecoder.decode(new byte[]{}, 240) + eventParam.getWeight() + StringDecoder.decode(new byte[]{}, 124) + kpi);
        AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 39), msg);
        if (eventParam.getWeight() == 0) {
            evaluateJs(kpi);
        } else if (eventParam.getWeight() == 3) {
            if (!kind.equals(StringDecryptor.decode(new byte[]{}, 20))) {
                msg = (StringDecryptor.decode(new byte[]{}, 6) + mode);
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 88), msg);
                notifyAdState(mode == 0, eventParam);
            }
        }
    }

    /**
     * Also subscribed to ItemRecord, so EventBus calls this method for every posted record too,
     * but it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ItemRecord eventParam) {
    }

    /**
     * Every back key event, whether down or up, posts a runnable for 400 ms later that calls
     * handleExit unless onBackPressed set backPressed in the meantime. The event still goes to
     * super, which reaches onKeyDown and onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String msg = (StringDecryptor.decode(new byte[]{}, 73) + event.getAction() + StringDecoder.decode(new byte[]{}, 19) + event.getKeyCode());
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 208), msg);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Example: a down at t=0 and an up at t=100 that the framework turns into
            // onBackPressed. The down's runnable at t=400 sees the flag and clears it. The up's
            // runnable at t=500 calls handleExit, which returns early because of the 1000 ms
            // debounce.
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    if (!backPressed) {
                        handleExit();
                    }
                    backPressed = false;
                }
            }, 400);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish the splash is shown again, and custom enter and exit animations
        // replace the default transition.
        splashImage.setVisibility(View.VISIBLE);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Delegation is why adHelper is built in the constructor rather than in onCreate.
        return adHelper.getLifecycle();
    }

    /**
     * Returns whether the view runs on the X5 core, and returns false with no side effects when
     * webView is null. When the core is not X5, it raises a stored retry count and schedules a
     * FallbackActivity launch after a delay that grows with the count.
     */
    public final boolean checkX5Core() {
        if (null == webView) {
            return false;
        }
        boolean x5Init = webView.getIsX5Core();
        String tip = (StringDecryptor.decode(new byte[]{}, 108) + x5Init);
        AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 100), tip);
        if (!x5Init) {
            int cnt = MmkvStore.getInt(StringDecryptor.decode(new byte[]{}, 178), 0);
            // Both branches give cnt + 1, so a missing value of 0 becomes 1.
            cnt = (cnt == 0 ? 1 : (cnt + 1));
            // delta = 5000 + (cnt - 1) * 2000, so a count of 1 gives 5000 ms, a count of 2 gives
            // 7000 ms, and a count of 9 gives 21000 ms, which the cap cuts to 20000.
            int delta = 5000;
            if (cnt != 1) {
                delta += (cnt - 1) * 2000;
            }
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 247), cnt);

            // The 20-second cap applies from a count of 9 onwards.
            if (delta > (10 * 2000)) {
                delta = 10 * 2000;
            }
            tip = (StringDecoder.decode(new byte[]{}, 67) + cnt + StringDecoder.decode(new byte[]{}, 203) + delta);
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 242), tip);
            // The launch runs after delta milliseconds, and nothing in this class cancels it.
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(GameWebActivity.this, FallbackActivity.class));
                }
            }, delta);
        }

        return x5Init;
    }

    /**
     * Despite its parameter name, this just puts the given text between two fixed script fragments
     * and runs it without escaping. adEvent passes an item key here, and it needs API 19 or
     * higher.
     */
    public void evaluateJs(String toastStr) {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(StringDecryptor.decode(new byte[]{}, 139) + toastStr + StringDecryptor.decode(new byte[]{}, 251), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 112),
                            StringDecryptor.decode(new byte[]{}, 56));
                }
            });
        }
    }

    /**
     * The view becomes visible as soon as the load starts, but the splash image stays until
     * showWebView hides it.
     */
    public final void loadPage(String startUrl, WebView webView) {
        webView.loadUrl(startUrl);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before any key or lifecycle callback that uses keyHandler. It gives the AdManager
     * singleton this context and registers it as an observer on adHelper's lifecycle.
     */
    public final void initHelper() {
        keyHandler = AdManager.getInstance();
        keyHandler.initContext(this);
        getLifecycle().addObserver(keyHandler);
    }

    /**
     * Registers two callbacks on the TbsLoader singleton, which may fire in either order. The init
     * callback loads the URL if one is already known, or starts the poll timer. The result
     * callback stores the URL and loads it. urlLoaded makes sure only the first ready path loads
     * the game.
     */
    public final void initSdk() {
        TbsLoader.getInstance().setListener(new InitFinishListener() {
            @Override
            public void onViewInitFinished(boolean init) {
                String msg;
                msg = (StringDecoder.decode(new byte[]{}, 244) + currentUrl);
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 26), msg);
                // A failed check has already scheduled the fallback activity inside checkX5Core.
                if (!checkX5Core()) {
                    // 等待x5内核初始化完成
                    return;
                }
                if (currentUrl == null || currentUrl.isEmpty()) {
                    // When the core is ready before any URL arrives, the timer keeps checking for
                    // a URL each second.
                    startTimer();
                } else {
                    if (!urlLoaded) {
                        urlLoaded = true;
                        loadGameUrl(currentUrl);
                    }
                }
            }
        });
        // 注册当desUrl返回地址时的回调
        TbsLoader.getInstance().setCallback(new ResultCallback() {
            @Override
            public void onResult(String desUrl) {
                String msg;
                msg = (StringDecryptor.decode(new byte[]{}, 106) + desUrl);
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 17), msg);
                currentUrl = desUrl;
                // A null or empty result is still stored, so a running poll timer keeps waiting
                // and nothing is loaded.
                if (TextUtils.isEmpty(currentUrl)) {
                    // 加载url失败
                } else {
                    if (!checkX5Core()) {
                        // x5不稳定等待x5内核刷新
                        return;
                    }
                    if (!urlLoaded) {
                        urlLoaded = true;
                        loadGameUrl(desUrl);
                    }
                }
            }
        });
    }

    // 上报游戏时长
    public void reportSession(String adid) {
        // Duration is the current time minus the start time that onCreate stored; if no value is
        // found, the default 0 makes it the full epoch milliseconds. The game parameter, the given
        // label and the duration as text go into one JSON object that is sent as a custom event.
        long startTime = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 171),
                StringDecryptor.decode(new byte[]{}, 29), 0);
        long endTime = System.currentTimeMillis();
        long duration = (endTime - startTime);
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decode(new byte[]{}, 188), gameParam);
        params.put(StringDecryptor.decode(new byte[]{}, 157), adid);
        params.put(StringDecoder.decode(new byte[]{}, 196), duration + "");
        JSONObject jsonObject = new JSONObject(params);
        String msg = (StringDecoder.decode(new byte[]{}, 27) + startTime + StringDecryptor.decode(new byte[]{}, 159) + endTime + StringDecryptor.decode(new byte[]{}, 5) + duration + StringDecoder.decode(new byte[]{}, 201) + jsonObject.toString());
        AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 230), msg);
        AdManager.getInstance().TJCustomEvent(StringDecoder.decode(new byte[]{}, 195), jsonObject.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to adHelper before it is logged.
        adHelper.onActivityResult(this, requestCode, resultCode, data);
        String msg = (StringDecryptor.decode(new byte[]{}, 66) + requestCode + StringDecoder.decode(new byte[]{}, 62) + resultCode + StringDecoder.decode(new byte[]{}, 173) + data);
        AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 111), msg);
    }

    @Override
    public void onBackPressed() {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 159));
        // The flag is set before handleExit so that the runnable posted in dispatchKeyEvent skips
        // its own call.
        backPressed = true;
        handleExit();
    }


    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The screen stays on for as long as the game window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String msg = StringDecryptor.decode(new byte[]{}, 57);
        AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 98), msg);
        PromoManager.getInstance().applyFullscreen(activity);
        // Registered as a subscriber for adEvent; both branches of onDestroy unregister it.
        EventBus.getDefault().register(activity);
        // initHelper comes before adHelper.onCreate, so AdManager is already observing the
        // lifecycle when adHelper receives onCreate.
        initHelper();
        adHelper.onCreate(savedInstanceState, this);
        setContentView(R.layout.game_x5_webview);
        // These view lookups only work after setContentView.
        splashImage = (ImageView) findViewById(R.id.game_x5_web_img);
        splashImage.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.game_x5_webview);
        String userAgent = webView.getSettings().getUserAgentString();
        msg = (StringDecoder.decode(new byte[]{}, 42) + userAgent);
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 248), msg);
        // The view is set up before initSdk, so TbsLoader callbacks always find it configured.
        configureWebView(webView);
        initSdk();
        String startUrl = getIntent().getStringExtra(StringDecryptor.decode(new byte[]{}, 38));
        msg = (StringDecoder.decode(new byte[]{}, 160) + startUrl);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 47), msg);
        // A start URL in the intent is loaded at once, with no X5 check. urlLoaded stays false, so
        // a later TbsLoader URL can still be loaded over it.
        if (!TextUtils.isEmpty(startUrl)) {
            loadPage(startUrl, webView);
        }
        messageHandler.sendEmptyMessageDelayed(2, 100);
        // On API 28 and above, the short edge is divided by the long edge, rounded to one decimal.
        // For a 1080x2340 screen, 0.46 rounds to 0.5, which is below 0.8, so content extends into
        // short-edge cutouts. For a 1536x2048 screen, 0.75 rounds to 0.8, so the default cutout
        // mode stays.
        if (Build.VERSION.SDK_INT >= 28) {
            double maxEdge = getResources().getDisplayMetrics().widthPixels;
            double minEdge = getResources().getDisplayMetrics().heightPixels;
            if (maxEdge < minEdge) {
                maxEdge = getResources().getDisplayMetrics().heightPixels;
                minEdge = getResources().getDisplayMetrics().widthPixels;
            }
            double ratio = computeRatio(minEdge, maxEdge, 1);
            if (ratio < 0.8) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else {
            // Below API 28 only the plain fullscreen window flag is set.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // 5894 is IMMERSIVE_STICKY, LAYOUT_FULLSCREEN, LAYOUT_HIDE_NAVIGATION, LAYOUT_STABLE,
            // FULLSCREEN and HIDE_NAVIGATION combined.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        // The stored launch time is the start point for later session-duration reports.
        long startTime = System.currentTimeMillis();
        msg = (StringDecoder.decode(new byte[]{}, 121) + startTime);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 74), msg);
        PrefsStore.putLong2(StringDecryptor.decode(new byte[]{}, 58),
                StringDecoder.decode(new byte[]{}, 185), startTime);
        // The system UI listener below is installed only when isAllowClose is true and the API
        // level is 19 or above.
        if (!PromoManager.getInstance().isAllowClose()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // Each change builds its own Handler and runnable, so nothing carries over between calls.
        // When bit 2 (hide navigation) is clear, meaning the navigation bar has returned,
        // fullscreen is reapplied 6 seconds later.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                final boolean[] toCancel = {false};
                final Handler handler = new Handler();
                Runnable toFullScreen = new Runnable() {
                    public void run() {
                        toCancel[0] = true;
                        PromoManager.getInstance().applyFullscreen(activity);
                    }
                };
                String msg = (StringDecryptor.decode(new byte[]{}, 63) + visibility + StringDecryptor.decode(new byte[]{}, 245));
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 80), msg);
                if ((visibility & 2) == 2) {
                    AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 115));
                    if (!toCancel[0]) {
                        handler.removeCallbacks(toFullScreen);
                    }
                } else {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decode(new byte[]{}, 127));
                    handler.postDelayed(toFullScreen, 6 * 1000);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String msg = StringDecryptor.decode(new byte[]{}, 177);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 180), msg);
        // The page event is sent even on the exitPending path.
        sendEventToJs(StringDecryptor.decode(new byte[]{}, 32), StringDecryptor.decode(new byte[]{}, 39));
        // After destroyWebView the session was already reported, so only the cleanup runs here.
        if (exitPending) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 114));
            EventBus.getDefault().unregister(this);
            adHelper.onDestroy();
            return;
        }
        reportSession(StringDecryptor.decode(new byte[]{}, 225));
        EventBus.getDefault().unregister(this);
        adHelper.onDestroy();
        // The result of isTaskRoot is discarded.
        isTaskRoot();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's default key handling. For
        // back this means onBackPressed never fires, and the runnable from dispatchKeyEvent calls
        // handleExit instead.
        if (!keyHandler.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!keyHandler.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded without any handling here.
        adHelper.onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        String msg = StringDecoder.decode(new byte[]{}, 162);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 238), msg);
        sendEventToJs(StringDecoder.decode(new byte[]{}, 31), StringDecryptor.decode(new byte[]{}, 183));
        // During a destroyWebView exit, the session report, key disabling and the ad pause are all
        // skipped.
        if (exitPending) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 172));
            return;
        }
        reportSession(StringDecryptor.decode(new byte[]{}, 53));
        // Keys stay disabled until onResume turns them on again.
        keyHandler.setKeyEnable(false, 0);
        adHelper.onPause(this);
        // A fixed string from StringDecoder is loaded into the view after the pause hooks;
        // onResume loads another.
        webView.loadUrl(StringDecoder.decode(new byte[]{}, 50));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called directly so adHelper gets a focus notice on every resume, even when the window
        // focus does not change.
        onWindowFocusChanged(true);
        PromoManager.getInstance().applyFullscreen(this);

        String msg;
        msg = StringDecoder.decode(new byte[]{}, 128);
        AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 204), msg);
        sendEventToJs(StringDecryptor.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 71));
        // Restores whatever key state AdManager reports, with the argument 600. There is no
        // exitPending check here.
        keyHandler.setKeyEnable(keyHandler.isKey(), 600);
        adHelper.onResume(this);
        webView.loadUrl(StringDecryptor.decode(new byte[]{}, 170));
    }

    @Override
    public void onStart() {
        super.onStart();
        String msg = StringDecryptor.decode(new byte[]{}, 1);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 31), msg);
        sendEventToJs(StringDecryptor.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 130));
        // Forwarded after the page has been told.
        adHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        String msg = StringDecoder.decode(new byte[]{}, 117);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 150), msg);
        sendEventToJs(StringDecoder.decode(new byte[]{}, 244), StringDecryptor.decode(new byte[]{}, 130));
        // Forwarded after the page has been told.
        adHelper.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean flag) {
        super.onWindowFocusChanged(flag);
        // Each focus change, including the synthetic one from onResume, goes to adHelper.
        adHelper.onWindowFocus(flag);
        String msg;
        msg = StringDecryptor.decode(new byte[]{}, 59);
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 52), msg);
    }

    /**
     * Every TbsLoader-driven load of the game URL goes through here.
     */
    public void loadGameUrl(String desUrl) {
        loadPage(desUrl, webView);
    }

    /**
     * Joins methodName and params with a fixed separator, wraps the result in two more fragments
     * and runs it in the page. params is inserted without escaping, so callers must pass text that
     * is valid in the script. A null view or an API level below 19 means no script runs.
     */
    public void sendEventToJs(String methodName, String params) {
        if (null == webView) {
            return;
        }
        String msg = (StringDecryptor.decode(new byte[]{}, 195) + methodName + StringDecryptor.decode(new byte[]{}, 159) + params);
        AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 66), msg);
        String jsFunctionStr = methodName + StringDecoder.decode(new byte[]{}, 126) + params;
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, 16) + jsFunctionStr + StringDecoder.decode(new byte[]{}, 61), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 142),
                            StringDecryptor.decode(new byte[]{}, 158));
                }
            });
        }
    }

    /**
     * Logs page start and finish, blocks link navigation and limits which requests fetch content;
     * load errors are forwarded to the page and may show a dialog.
     */
    public class GameWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 82));
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 237), msg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 133));
            AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 134), msg);
            // Returning true tells the WebView not to follow the link, and no code here loads it,
            // so navigation from inside the page does not happen.
            return true;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // From API 21, a URL starting with either of two fixed prefixes is loaded normally.
            // Every other request, and every request below API 21, gets an empty response with no
            // MIME type, encoding or body.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (url.startsWith(StringDecoder.decode(new byte[]{}, 188)) || url.startsWith(StringDecoder.decode(new byte[]{}, 180))) {
                    return super.shouldInterceptRequest(webView, request);
                }
            }
            WebResourceResponse response = new WebResourceResponse(null, null, null);
            return response;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Same rule for the URL-only variant, with its own two prefixes and the same API 21
            // requirement.
            if (url != null &&
                    (url.startsWith(StringDecoder.decode(new byte[]{}, 154)) || url.startsWith(StringDecoder.decode(new byte[]{}, 136)) ) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url);
            }
            WebResourceResponse response = new WebResourceResponse(null, null, null);
            return response;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            String msg = (StringDecryptor.decode(new byte[]{}, 166) + description);
            AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 232), msg);
            // The error text reaches the page before any dialog is built.
            sendEventToJs(StringDecryptor.decode(new byte[]{}, 57), description);
            // A new dialog that cannot be dismissed by tapping outside or pressing back is built
            // for each error and stored in the field. The positive button tears down the view and
            // finishes the activity; the negative button only logs, and the dialog closes when it
            // is pressed.
            if (showExtTip) {
                dialog = new AlertDialog.Builder(GameWebActivity.this).setTitle(StringDecoder.decode(new byte[]{}, 59)).setMessage(StringDecoder.decode(new byte[]{}, 148)).setIcon(R.drawable.dialog_icon).setPositiveButton(StringDecoder.decode(new byte[]{}, 122),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                releaseWebView(GameWebActivity.this.webView);
                            }
                        }

                ).setNegativeButton(StringDecoder.decode(new byte[]{}, 232),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 返回游戏界面
                                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 249));
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                msg = (StringDecoder.decode(new byte[]{}, 67));
                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 98), msg);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 113) + error);
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 248), msg);
            // On newer devices the error object's text is passed to the page instead of a
            // description string.
            sendEventToJs(StringDecoder.decode(new byte[]{}, 33), error.toString());
            if (showExtTip) {
                dialog = new AlertDialog.Builder(GameWebActivity.this).setTitle(StringDecryptor.decode(new byte[]{}, 108)).setMessage(StringDecoder.decode(new byte[]{}, 93)).setIcon(R.drawable.dialog_icon).setPositiveButton(StringDecoder.decode(new byte[]{}, 167),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Inside the listener, webView refers to the activity's field,
                                // since this method's own parameter is named view.
                                releaseWebView(webView);
                            }
                        }
                ).setNegativeButton(StringDecoder.decode(new byte[]{}, 228),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 返回游戏界面
                                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 29));
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                msg = (StringDecoder.decode(new byte[]{}, 83));
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 32), msg);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 76));
            AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 32), msg);
        }
    }

    /**
     * Methods the page calls through the name given in configureWebView. These calls may arrive
     * off the UI thread, so methods that change views post to it first. Most of them log and pass
     * their arguments to the AdManager singleton.
     */
    public final class JsBridge {
        // 展示广告
        @JavascriptInterface
        public void openAd(String gameId) {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 167) + gameId;
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 236), msg);
            // Stored before the ad opens, so a later back-press exit can close this ad.
            lastAdId = gameId;
            AdManager.getInstance().openAd(gameId);
        }

        // 关闭广告
        @JavascriptInterface
        public void closeAd(String gameId) {
            String msg;
            msg = StringDecryptor.decode(new byte[]{}, 223) + gameId;
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 85), msg);
            AdManager.getInstance().closeAd(gameId);
        }

        // 关闭游戏界面(即销毁webview)
        @JavascriptInterface
        public void closeWebView() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 207);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 10), msg);
            // Passes adFlag false, so this exit never closes lastAdId.
            destroyWebView(webView, false);
        }

        // Js通知开始游戏, 隐藏Splash页面
        @JavascriptInterface
        public void startGame() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 205);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 128), msg);
            // Hides the splash; showWebView posts the swap to the UI thread.
            showWebView();
        }

        // 退出游戏
        @JavascriptInterface
        public void exitGame() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 214);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 116), msg);
            // When AdManager supports its own exit, it handles the request. Otherwise a confirm
            // dialog opens: confirming sends an event to the page and exits the application, and
            // cancelling sends a different event and dismisses the dialog.
            if (AdManager.getInstance().isSupportExit()) {
                AdManager.getInstance().openExitGame();
            } else {
                dialog = new AlertDialog.Builder(GameWebActivity.this).setTitle(StringDecryptor.decode(new byte[]{}, 62)).setMessage(StringDecoder.decode(new byte[]{}, 49)).setIcon(R.drawable.dialog_icon).setPositiveButton(StringDecryptor.decode(new byte[]{}, 57),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sendEventToJs(StringDecoder.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 225));
                                AdManager.getInstance().applicationExit();
                            }
                        }
                ).setNegativeButton(StringDecryptor.decode(new byte[]{}, 172),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendEventToJs(StringDecryptor.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 201));
                                GameWebActivity.this.dialog.dismiss();
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        // 跳转到更多游戏界面
        @JavascriptInterface
        public void moreGame() {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 233));
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 38), msg);
            AdManager.getInstance().openMoreGame();
        }

        // 判断参数name的广告是否准备好
        @JavascriptInterface
        public String isAdReady(String name) {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 41) + name);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 191), msg);
            boolean bool = AdManager.getInstance().isAdReady(name);
            // The page gets one of two fixed strings, not a JavaScript boolean.
            return bool ? StringDecryptor.decode(new byte[]{}, 50) : StringDecoder.decode(new byte[]{}, 228);
        }

        // Js调用Java层方法
        @JavascriptInterface
        public String h5CallJavaMethod(String methodName, String params, String typeParams) {
            // Both arguments are parsed into maps. For each i from 0 up to the parameter count,
            // the type map is read under a prefix plus (i + 1); example keys end in 1 and 2 for
            // two parameters. Each entry becomes a map holding a Class for a known type name plus
            // the value, and the list goes to doMethod.
            Map<String, Object> methodParams = PrefsStore.parseMap(params);
            Map<String, Object> methodTypeParams = PrefsStore.parseMap(typeParams);
            List targetParams = new ArrayList();
            // The loop count comes from the params map, so every parameter needs an entry in
            // typeParams under the same index.
            for (int i = 0; i < methodParams.size(); i++) {
                Map<String, Object> map = new HashMap();
                String targetParam = (String) methodTypeParams.get(StringDecoder.decode(new byte[]{}, 171) + (i + 1));
                if (targetParam.equals(StringDecryptor.decode(new byte[]{}, 2))) {
                    map.put(StringDecoder.decode(new byte[]{}, 187), String.class);
                } else if (targetParam.equals(StringDecoder.decode(new byte[]{}, 227))) {
                    map.put(StringDecoder.decode(new byte[]{}, 228), Integer.class);
                } else if (targetParam.equals(StringDecryptor.decode(new byte[]{}, 247))) {
                    map.put(StringDecryptor.decode(new byte[]{}, 40), Boolean.class);
                }
                Object targetValue = methodParams.get(StringDecoder.decode(new byte[]{}, 202) + (i + 1));
                map.put(StringDecoder.decode(new byte[]{}, 29), targetValue);
                targetParams.add(map);
            }
            Object object = AdManager.getInstance().doMethod(methodName, targetParams);
            String msg = (StringDecoder.decode(new byte[]{}, 166) + object);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 167), msg);
            // A non-null result goes back to the page as its string form, and a null result as
            // null.
            return object != null ? (object + "") : null;
        }

        // 保存公共参数
        @JavascriptInterface
        public void setCommonParameter(String params) {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 37) + params);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 2), msg);
            // The raw string is handed to AdManager without parsing.
            AdManager.getInstance().setCommonParameter(params);
        }

        // 是否显示“更多游戏”按钮
        @JavascriptInterface
        public String isMoreGameBtn() {
            String msg;
            msg = (StringDecoder.decode(new byte[]{}, 64));
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 242), msg);
            boolean isOpen = AdManager.getInstance().isMoreGameBtn();
            String key = isOpen ? StringDecoder.decode(new byte[]{}, 47) : StringDecoder.decode(new byte[]{}, 119);
            // Lowercased so the page always sees the answer in lower case.
            return key.toLowerCase();
        }

        // 跳转总分页广告
        @JavascriptInterface
        public void openYsAd(String slot, int hAlign, int vAlign, int offx, int offy) {
            String msg;
            msg = (StringDecoder.decode(new byte[]{}, 67) + slot);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 31), msg);
            // vAlign is received, but only slot, hAlign, offx and offy are passed to openYsAd.
            AdManager.getInstance().openYsAd(slot, hAlign, offx, offy);
        }

        // Js查询是否支持系统webView
        @JavascriptInterface
        public String isSupportSysWebView() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 181);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 191), msg);
            boolean isSupport = false;
            // The answer depends only on whether TbsLoader reports itself ready.
            if (TbsLoader.getInstance().isReady()) {
                isSupport = true;
            } else {
                isSupport = false;
            }
            return isSupport ? StringDecoder.decode(new byte[]{}, 88) : StringDecoder.decode(new byte[]{}, 96);
        }

        // Js开关webview加载异常弹窗
        @JavascriptInterface
        public void setIsShowExtTip(int newShowExtTip) {
            // Only 1 turns the dialogs on; any other value, such as 0, 2 or -1, turns them off.
            showExtTip = 1 == newShowExtTip ? true : false;
            String msg = (StringDecoder.decode(new byte[]{}, 98) + showExtTip);
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 72), msg);
        }

        // 打开跳转隐私协议对话框
        @JavascriptInterface
        public void openPrivacyPolicy() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 27);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 50), msg);
            // Passed straight to AdManager, which shows the policy dialog.
            AdManager.getInstance().openPrivacyPolicy();
        }

        // 打开《用户协议+隐私政策》对话框
        @JavascriptInterface
        public void openUserAgreement() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 6);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 121), msg);
            // Passed straight to AdManager.
            AdManager.getInstance().openUserAgreement();
        }

        // 打开无公司名称的用户协议
        @JavascriptInterface
        public void openUserAgreementNoCompany() {
            String msg;
            msg = StringDecryptor.decode(new byte[]{}, 218);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 205), msg);
            // Passed straight to AdManager.
            AdManager.getInstance().openUserAgreementNoCompany();
        }

        // 通过网页打开用户协议
        @JavascriptInterface
        public void openUserAgreementByWeb() {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 203);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 96), msg);
            // Passed straight to AdManager.
            AdManager.getInstance().openUserAgreementByWeb();
        }

        // 统计自定义事件
        @JavascriptInterface
        public void tjCustomEvent(String eventId, String desc) {
            String msg;
            msg = (StringDecoder.decode(new byte[]{}, 23) + eventId + StringDecoder.decode(new byte[]{}, 160) + desc);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 146), msg);
            // eventId and desc are passed on unchanged; reportSession uses the same reporting
            // call.
            AdManager.getInstance().TJCustomEvent(eventId, desc);
        }

        // 弹出气泡提示
        @JavascriptInterface
        public void toastShow(String text) {
            String msg;
            msg = StringDecoder.decode(new byte[]{}, 186);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 30), msg);
            // Empty or null text is replaced by a fixed default, and the toast uses SdkBridge's
            // activity instead of this one.
            String value = TextUtils.isEmpty(text) ? StringDecoder.decode(new byte[]{}, 144) : text;
            Toast.makeText(SdkBridge.getInstance().getActivity(), value, Toast.LENGTH_LONG).show();
        }

        // 开始关卡以及结束关卡相关接口
        @JavascriptInterface
        public void startLevel(String name) {
            String msg;
            msg = (StringDecoder.decode(new byte[]{}, 59) + name);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 82), msg);
            // Level calls pass the name, and for fail and finish a description, straight to
            // AdManager.
            AdManager.getInstance().startLevel(name);
        }

        // 开始关卡以及结束关卡相关接口
        @JavascriptInterface
        public void failLevel(String name, String desc) {
            String msg;
            msg = (StringDecryptor.decode(new byte[]{}, 225) + name + StringDecoder.decode(new byte[]{}, 21) + desc);
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 211), msg);
            // Passed straight to AdManager with the page's name and description.
            AdManager.getInstance().failLevel(name, desc);
        }

        // 开始关卡以及结束关卡相关接口
        @JavascriptInterface
        public void finishLevel(String name, String desc) {
            String msg;
            msg = (StringDecoder.decode(new byte[]{}, 215) + name + StringDecryptor.decode(new byte[]{}, 244) + desc);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 38), msg);
            // Passed straight to AdManager with the page's name and description.
            AdManager.getInstance().finishLevel(name, desc);
        }

        // H5发送给Java层的消息
        @JavascriptInterface
        public void h5SendMessageToJava(String jsonData) {
            String msg;
            msg = (StringDecoder.decode(new byte[]{}, 215) + jsonData);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 162), msg);
            // The JSON is parsed once on the bridge thread, and the map is then used on the UI
            // thread.
            Map<String, Object> msgParams = PrefsStore.parseMap(jsonData);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first key marks a finished load. The game is revealed, the elapsed time
                    // since the stored start is written into the map, one key is removed,
                    // gameParam is taken from the map and the map is reported as JSON. The second
                    // key only reveals the game.
                    if (msgParams.containsKey(StringDecoder.decode(new byte[]{}, 164))) {
                        showWebView();
                        long loadStartTime = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 26),
                                StringDecoder.decode(new byte[]{}, 59), 0);
                        long loadEndTime = System.currentTimeMillis();
                        long duration = (loadEndTime - loadStartTime);
                        // The map is changed before the JSON is built, so the report includes the
                        // duration and leaves out the removed key.
                        msgParams.put(StringDecryptor.decode(new byte[]{}, 133), duration + "");
                        msgParams.remove(StringDecoder.decode(new byte[]{}, 81));
                        JSONObject jsonObject = new JSONObject(msgParams);
                        // The cast assumes the value is a String; the value is sent with later
                        // session reports.
                        gameParam = (String) msgParams.get(StringDecryptor.decode(new byte[]{}, 98));
                        String msg = (StringDecoder.decode(new byte[]{}, 220) + loadStartTime + StringDecryptor.decode(new byte[]{}, 89) + loadEndTime + StringDecoder.decode(new byte[]{}, 9) + duration + StringDecoder.decode(new byte[]{}, 147) + jsonObject.toString());
                        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 70), msg);
                        AdManager.getInstance().TJCustomEvent(StringDecoder.decode(new byte[]{}, 37), jsonObject.toString());
                    } else if (msgParams.containsKey(StringDecoder.decode(new byte[]{}, 87))) {
                        AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 191));
                        showWebView();
                    }
                }
            });
        }
    }
}

/*
 * Hosts an HTML game in a full-screen WebView and links it to the native ad and analytics
 * singleton AdManager. onCreate sets up the window, registers with EventBus, wires AdManager into
 * the lifecycle through the AdRequest helper, configures the WebView, and loads a URL from the
 * launching Intent or from a later TbsLoader callback. Each lifecycle callback is forwarded to the
 * helper and reported to the page through sendJsEvent. The page calls back through JsBridge, and
 * ItemRecord events are passed back to the page as scripts. The closing flag, set by
 * destroyWebViewSafely just before finish, tells onPause and onDestroy to skip the stay report
 * that the teardown has already sent.
 */
package com.elrivex;

import app.bgmusic.FloatMenuManager;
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
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IInApp;
import com.android.hgj.api.IStart;
import com.game.web.GameWebActivity;
import com.xd.nccyc.vivo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.PrefsStore;
import app.launch.AdManager;
import app.sdk.launch.AdRequest;
import app.launch.ItemRecord;
import app.storage.files.TbsLoader;
import app.web.bridge.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebGameActivity extends Activity implements IInApp , LifecycleOwner, IStart {

  /**
   * Static, so it is shared by every instance. openAd stores the last ad key the page asked for,
   * and destroyWebViewSafely closes that ad when its isEvent argument is true and the key is
   * non-empty.
   */
  public static String pendingAdId = "";

  /**
   * Guards checkWebViewSupport so it runs once per instance, even though onResume calls it on
   * every resume.
   */
  public boolean initChecked;
  public WebView webView;
  public AdManager adManager;
  public ImageView splashImage;
  /**
   * Holds the most recent dialog built by exitGame or by either onReceivedError. The exitGame
   * cancel button and releaseWebViewInternal dismiss through this field, so they act on whichever
   * dialog was created last.
   */
  public AlertDialog errorDialog = null;

  /**
   * The page sets this through setIsShowExtTip. When it is false, load errors are only logged and
   * no dialog is shown.
   */
  public boolean showExtTip = true;
  /**
   * Filled from the page's report in h5SendMessageToJava and sent with every stay report. It stays
   * empty until that report arrives.
   */
  public String userTag = "";
  /**
   * Only the task posted by destroyWebViewSafely sets this, right before finish, and nothing
   * clears it.
   */
  public boolean closing = false;  //正在关闭中，不要去处理任何事件

  /**
   * Assigned in onCreate. JsBridge uses it to move work onto the UI thread.
   */
  public Activity activity = null;

  /**
   * Created in the constructor, so it is bound to the looper of the thread that constructs the
   * activity. Message 1 polls the page for readiness; message 2 only clears queued copies of
   * itself.
   */
  @SuppressLint("HandlerLeak")
  public Handler jsPollHandler;

  public AdRequest lifecycleHelper;

  static {
    StringDecryptor.decryptString(new byte[]{}, 156);
  }

  public WebGameActivity() {
    StringDecoder.decode(new byte[]{}, 106);
    jsPollHandler = new Handler() {
      @Override
      public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
          case 1:
            // Clearing pending 1 messages first keeps at most one poll in the queue, because each
            // unfinished poll schedules the next one.
            jsPollHandler.removeMessages(1);
            // The constructor runs before onCreate assigns webView, so a poll that fires too early
            // does nothing.
            if(webView == null)return;
            //轮询页面 JS 状态，就绪后显示 WebView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
              webView.evaluateJavascript(
                StringDecoder.decode(new byte[]{}, 220)
                , new ValueCallback<String>() {
                  @Override
                  public void onReceiveValue(String value) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 178), StringDecryptor.decryptString(new byte[]{}, 129) + value);
                    // evaluateJavascript reports the script result as a JSON-encoded string, and
                    // this is an exact string comparison. A match reveals the WebView and stops
                    // polling. Any other value schedules another poll in 300 ms, so polling
                    // repeats until the page answers with the expected value.
                    if (value.equals(StringDecoder.decode(new byte[]{}, 133))){
                      showWebView();
                      jsPollHandler.removeMessages(1);
                    } else {
                      jsPollHandler.sendEmptyMessageDelayed(1,300L);
                    }
                  }
                });
            }
            break;
          case 2:
            // onCreate posts one message 2 after 100 ms, and handling it only removes any further
            // copies.
            jsPollHandler.removeMessages(2);
            break;
        }
      }
    };
    // Built in the constructor because initAdManager calls getLifecycle, which reads this helper,
    // during onCreate. Every lifecycle override forwards to it.
    lifecycleHelper = new AdRequest(this);
  }

  /**
   * Runs once. If TbsLoader has no asset name, it stops. If TbsLoader is not ready, the game
   * reopens in GameWebActivity with the same extras and this activity finishes.
   */
  public final void checkWebViewSupport(){
    if(initChecked) return;
    initChecked = true;
    String assetName = TbsLoader.getInstance().getAssetName();
    if (TextUtils.isEmpty(assetName)) {
      return;
    }

    boolean ready = TbsLoader.getInstance().isReady();
    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 219)+ready);
    if (!ready) {
      startFallbackActivity();
      finish();
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first because the visibility listener below and JsBridge both use this field.
    activity = this;

    //保持常亮
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 200));
    // Fullscreen is applied here, again on every resume, and again 6 seconds after the system bars
    // reappear.
    PromoManager.getInstance().applyFullscreen(activity);
    // 注册事件
    EventBus.getDefault().register(activity);

    // AdManager is added as a lifecycle observer before lifecycleHelper.onCreate, so it can follow
    // the helper's lifecycle from its first state change.
    initAdManager();

    lifecycleHelper.onCreate(savedInstanceState, this);

    // The layout must be set before findViewById can return splashImage and webView.
    setContentView(R.layout.game_android_webview);

    //初始化控件
    splashImage = findViewById(R.id.game_web_img);
    splashImage.setVisibility(View.VISIBLE);

    webView = findViewById(R.id.game_webview);

    // Reads the system WebView major version from its user agent, and TbsLoader keeps the result.
    final boolean isSupport_sysWeb = isWebViewUpToDate(webView);
    TbsLoader.getInstance().setSysWebViewSupported(isSupport_sysWeb);

    // The clients and the bridge are installed before any URL loads, so the first page already
    // sees JsBridge and the request filter.
    configureWebView(webView);

    // Registers a callback only. A URL delivered later by TbsLoader is loaded through loadGameUrl,
    // which can happen in addition to the Intent URL below.
    fetchGameUrl();

    Intent intent = getIntent();
    String gameUrl = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 254));
    String message = StringDecoder.decode(new byte[]{}, 19)+gameUrl;
    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 227),message);
    if (!TextUtils.isEmpty(gameUrl)) {
      showUrl(gameUrl, webView);
    }

    jsPollHandler.sendEmptyMessageDelayed(2,100L);

    //刘海屏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      int width = getResources().getDisplayMetrics().widthPixels;
      int height = getResources().getDisplayMetrics().heightPixels;

      double widthHeight;
      if (width < height) {
        widthHeight = divideRatio((double)width,height,1);
      } else {
        widthHeight = divideRatio((double)height,width,1);
      }

      if (widthHeight < 0.80) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;    //  显示到刘海区域非安全区域模式
        getWindow().setAttributes(lp);
      }
    } else {
      // Before P there is no cutout mode, so only the fullscreen window flag is set.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Sticky immersive mode hides both the status bar and the navigation bar. A swipe shows them
      // for a short time, which triggers the listener below.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //记录页面开启时间
    long nowTime = System.currentTimeMillis();
    message = StringDecoder.decode(new byte[]{}, 194)+nowTime;
    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 109),message);
    // Records the open time. reportStayEvent and h5SendMessageToJava subtract a PrefsStore long
    // from the current time. If their read finds nothing, the default of 0 makes the cost equal to
    // the full epoch milliseconds.
    PrefsStore.putLong2( StringDecryptor.decryptString(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 68), nowTime);

    //导航栏出现后延时恢复全屏
    if(PromoManager.getInstance().isAllowClose() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
              new View.OnSystemUiVisibilityChangeListener(){
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                  // A one-element array lets the inner Runnable record that it has run, because
                  // captured locals must be effectively final.
                  boolean[] over = {false};
                  Handler handler = new Handler();
                  Runnable hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                      //恢复到全屏
                      over[0] = true;
                      PromoManager.getInstance().applyFullscreen(activity);
                    }
                  };
                  String message = StringDecryptor.decryptString(new byte[]{}, 109) + visibility + StringDecryptor.decryptString(new byte[]{}, 163);
                  AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 55),message);
                  // If the hide-navigation bit is set, the bars are already hidden, so a restore
                  // that has not run yet is cancelled. Otherwise, fullscreen is reapplied after
                  // 6000 ms.
                  if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 113),StringDecoder.decode(new byte[]{}, 191));
                    if (!over[0]) {
                      handler.removeCallbacks(hideRunnable);
                    }
                  } else {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 210),StringDecryptor.decryptString(new byte[]{}, 38));
                    handler.postDelayed(hideRunnable, 6*1000L);
                  }
                }
              });
    }
  }

  /**
   * Each double goes through Double.toString into BigDecimal so the division uses its printed
   * decimal value. The quotient is rounded half-up to scale digits; for example, 1080, 2340 and 1
   * give 0.5. A zero divisor makes BigDecimal throw ArithmeticException.
   */
  public double divideRatio(double numberA , double numberB , int scale){
    return new BigDecimal(Double.toString(numberA)).divide(new BigDecimal(Double.toString(numberB)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /**
   * Called from the TbsLoader callback. It loads the URL into the current webView and makes it
   * visible.
   */
  public void loadGameUrl(String gameUrl) {
    String message = StringDecoder.decode(new byte[]{}, 156)+gameUrl;
    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 241),message);
    showUrl(gameUrl, webView);
  }

  @Override
  public void onStart(){
    super.onStart();
    String tag = StringDecryptor.decryptString(new byte[]{}, 168);
    String message = StringDecryptor.decryptString(new byte[]{}, 164);
    AppLog2.logDebug(tag,message);
    // The page is told about each lifecycle step before the helper is, here and in the other
    // lifecycle overrides.
    sendJsEvent(StringDecryptor.decryptString(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 12));
    lifecycleHelper.onStart();
  }

  @Override
  public void onResume () {
    super.onResume ();
    // Calling onWindowFocusChanged(true) directly gives the helper a focus signal on every resume,
    // even when the real focus does not change.
    onWindowFocusChanged(true);

    PromoManager.getInstance().applyFullscreen(this);

    String tag = StringDecryptor.decryptString(new byte[]{}, 205);
    String message = StringDecryptor.decryptString(new byte[]{}, 234);
    AppLog2.logDebug(tag,message);
    sendJsEvent(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decryptString(new byte[]{}, 139));
    //更新key监听状态
    adManager.setKeyEnable(adManager.isKey(), 600L);
    lifecycleHelper.onResume(this);
    FloatMenuManager.showFloat();
    // On the first resume this may start GameWebActivity and finish this activity.
    checkWebViewSupport();
    webView.loadUrl(StringDecryptor.decryptString(new byte[]{}, 168));
  }

  @Override
  public void onPause() {
    super.onPause();
    String str = StringDecoder.decode(new byte[]{}, 117);
    String str2 = StringDecoder.decode(new byte[]{}, 207);
    AppLog2.logDebug(str,str2);
    str = StringDecryptor.decryptString(new byte[]{}, 201);
    str2 = StringDecryptor.decryptString(new byte[]{}, 230);
    sendJsEvent(str,str2);
    // After destroyWebViewSafely has run, the WebView is destroyed and the stay report has already
    // been sent. This branch therefore skips the report, the key change, the helper pause and the
    // URL load.
    if(closing) {
      String closingTag = StringDecoder.decode(new byte[]{}, 68);
      String closingMessage = StringDecryptor.decryptString(new byte[]{}, 244);
      AppLog2.logDebug( closingTag, closingMessage);
      return;
    }
    // Each ordinary pause sends a stay report, so one session can produce several reports.
    reportStayEvent(StringDecoder.decode(new byte[]{}, 178));

    // Keys stay off while the activity is paused; onResume turns them back on.
    adManager.setKeyEnable(false,0L);

    lifecycleHelper.onPause(this);

    webView.loadUrl(StringDecoder.decode(new byte[]{}, 23));
  }

  @Override
  public void onStop() {
    super.onStop();
    String str = StringDecoder.decode(new byte[]{}, 146);
    String str2 = StringDecoder.decode(new byte[]{}, 52);
    AppLog2.logDebug(str,str2);
    str = StringDecryptor.decryptString(new byte[]{}, 232);
    str2= StringDecoder.decode(new byte[]{}, 50);
    sendJsEvent(str, str2);
    lifecycleHelper.onStop();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only the helper sees the new intent; the page is not reloaded.
    lifecycleHelper.onNewIntent(this,intent);
  }

  @Override
  public void onActivityResult ( final int requestCode, final int resultCode,
          final Intent data ) {
    super.onActivityResult ( requestCode, resultCode, data );
    // Results go to the helper first so the SDK flows it manages can finish before the logging.
    lifecycleHelper.onActivityResult(this,requestCode,resultCode,data);
    String message = StringDecryptor.decryptString(new byte[]{}, 181)+requestCode+StringDecryptor.decryptString(new byte[]{}, 105)+resultCode+StringDecryptor.decryptString(new byte[]{}, 248)+data;
    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 166),message);
  }

  @Override
  public void onDestroy(){
    super.onDestroy();
    String tag = StringDecoder.decode(new byte[]{}, 66);
    String message = StringDecoder.decode(new byte[]{}, 76);
    AppLog2.logDebug( tag, message);
    sendJsEvent(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 35));
    // In the closing case the stay report was already sent during teardown, so only EventBus
    // unregistration and the helper's destroy run.
    if(closing) {
      String closingTag = StringDecryptor.decryptString(new byte[]{}, 51);
      String closingMessage = StringDecoder.decode(new byte[]{}, 185);
      AppLog2.logDebug( closingTag, closingMessage);
      EventBus.getDefault().unregister(this);
      lifecycleHelper.onDestroy();
      return;
    }
    reportStayEvent(StringDecryptor.decryptString(new byte[]{}, 68));
    EventBus.getDefault().unregister(this);
    lifecycleHelper.onDestroy();

    isTaskRoot();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When AdManager has keys disabled, returning false without calling super also stops the
    // default key handling that would lead to onBackPressed.
    if (!adManager.getKeyEnable()) {
      return false;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (!adManager.getKeyEnable()) {
      return false;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onWindowFocusChanged (boolean hasFocus) {
    super.onWindowFocusChanged ( hasFocus );
    lifecycleHelper.onWindowFocus(hasFocus);

    String tag = StringDecryptor.decryptString(new byte[]{}, 252);
    String message = StringDecoder.decode(new byte[]{}, 19);
    AppLog2.logDebug(tag, message);
  }

  @Override
  @NonNull
  public Lifecycle getLifecycle() {
    // Called by initAdManager during onCreate, so lifecycleHelper must already exist, which the
    // constructor ensures.
    return lifecycleHelper.getLifecycle();
  }

  /**
   * Copies every extra of the launching Intent, so GameWebActivity receives the same game URL
   * extra.
   */
  public final void startFallbackActivity() {
    Intent intent = new Intent(this, GameWebActivity.class);
    intent.putExtras(getIntent());
    startActivity(intent);
  }

  /**
   * AdManager is a singleton. It receives this activity as its context and observes the helper's
   * lifecycle.
   */
  public final void initAdManager() {
    adManager = AdManager.getInstance();
    adManager.initContext(this);
    getLifecycle().addObserver(adManager);
  }

  @Override
  public void finish() {
    super.finish();
    splashImage.setVisibility(View.VISIBLE);
    overridePendingTransition(R.anim.y6h, R.anim.aam);
  }

  /**
   * Builds a JSON object with userTag, the reason in res and the elapsed milliseconds as a string,
   * and sends it through AdManager.TJCustomEvent. For example, a stored start of 1000 and a
   * current time of 61000 report a cost of "60000".
   */
  public void reportStayEvent(String res){

    long startTime = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 219), 0L);
    long endTime = System.currentTimeMillis();
    long costTime = (endTime-startTime);

    Map<String, String> map = new HashMap<>();
    map.put(StringDecryptor.decryptString(new byte[]{}, 84), userTag);
    map.put(StringDecoder.decode(new byte[]{}, 178), res);
    map.put(StringDecryptor.decryptString(new byte[]{}, 167), costTime+"");
    JSONObject jsonObject = new JSONObject(map);
    String message = StringDecoder.decode(new byte[]{}, 200)+startTime+StringDecoder.decode(new byte[]{}, 184)+endTime+StringDecryptor.decryptString(new byte[]{}, 143)+costTime+StringDecoder.decode(new byte[]{}, 107)+jsonObject.toString();
    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 196),message);
    AdManager.getInstance().TJCustomEvent(StringDecoder.decode(new byte[]{}, 252), jsonObject.toString());
  }

  @Override
  public void onBackPressed() {
    String tag = StringDecryptor.decryptString(new byte[]{}, 159);
    String message = StringDecryptor.decryptString(new byte[]{}, 141);
    AppLog2.logDebug(tag, message);

    // When AdManager.gameManager.isSingleHJ returns true, the exit flow is left to AdManager.
    // Otherwise the WebView is torn down and the pending ad is closed. super.onBackPressed is
    // never called, so back never finishes the activity directly.
    if (AdManager.gameManager.isSingleHJ()) {
      AdManager.getInstance().openExitGame();
    } else {
      destroyWebViewSafely(webView, true);
    }

    // The helper is notified on both branches.
    lifecycleHelper.onBackPressed();
  }

  public final void configureWebView(final WebView webView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Remote debugging of web contents is a process-wide WebView switch, not a per-view setting.
      WebView.setWebContentsDebuggingEnabled(true);
    }
    WebSettings settings = webView.getSettings();
    settings.setAllowFileAccess(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setUseWideViewPort(true);
    settings.setSupportMultipleWindows(false);
    settings.setAppCacheEnabled(true);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setDomStorageEnabled(true);
    // JavaScript must be on for the page to call JsBridge and for evaluateJavascript to run.
    settings.setJavaScriptEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setGeolocationEnabled(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setAllowContentAccess(true);
    // File pages may read local files, but cross-origin access from file URLs stays disabled.
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setAppCacheMaxSize(Long.MAX_VALUE);
    // getDir creates the directory if it is missing, and mode 0 is MODE_PRIVATE. Cache, database
    // and geolocation data each get their own directory.
    settings.setAppCachePath(this.getDir(StringDecryptor.decryptString(new byte[]{}, 109), 0).getPath ());
    settings.setDatabasePath(this.getDir(StringDecoder.decode(new byte[]{}, 192), 0).getPath ());
    settings.setGeolocationDatabasePath(this.getDir(StringDecryptor.decryptString(new byte[]{}, 165), 0).getPath ());
    // This later call replaces the ON set above, so plugins load on demand.
    settings.setPluginState( WebSettings.PluginState.ON_DEMAND);

    webView.setWebViewClient(new GameWebViewClient());

    // From API 17, the page can reach only the JsBridge methods marked @JavascriptInterface.
    webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decryptString(new byte[]{}, 169));

    webView.setWebChromeClient(new WebChromeClient(){
      @Override
      public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 175));
        String consoleText = StringDecryptor.decryptString(new byte[]{}, 14)+lineNumber+StringDecoder.decode(new byte[]{}, 185)+sourceID+StringDecoder.decode(new byte[]{}, 97)+message;
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 20), consoleText);
        super.onConsoleMessage(message, lineNumber, sourceID);
      }

      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String consoleText = StringDecoder.decode(new byte[]{}, 87)+consoleMessage;
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 169) ,consoleText);
        if (consoleMessage != null) {
          consoleText = StringDecoder.decode(new byte[]{}, 90)+consoleMessage.messageLevel() + StringDecryptor.decryptString(new byte[]{}, 113)+consoleMessage.lineNumber() + StringDecryptor.decryptString(new byte[]{}, 91)+consoleMessage.sourceId() +  StringDecoder.decode(new byte[]{}, 88)+consoleMessage.message();
          AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 15), consoleText);
        }
        return super.onConsoleMessage(consoleMessage);
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Alert, confirm and beforeunload are cancelled and reported as handled, so no dialog
        // appears and the page receives the cancel result.
        result.cancel();
        return true;
      }

      @Override
      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        result.cancel();
        return true;
      }

      @Override
      public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
        result.cancel();
        return true;
      }

      @Override
      public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        result.cancel();
        return false;
      }
    });
  }

  /**
   * Only non-empty results are loaded. Empty or null results are logged and ignored.
   */
  public final void fetchGameUrl(){
    TbsLoader.getInstance().setCallback(new ResultCallback() {
      @Override
      public void onResult(String result) {
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decryptString(new byte[]{}, 62) + result);
        if (!TextUtils.isEmpty(result)) {
          loadGameUrl(result);
        }
      }
    });
  }

  /**
   * The script is built from the record's toString wrapped in two fixed fragments. Below KITKAT
   * nothing is sent.
   */
  public void notifyAdResult(boolean isSucc, final ItemRecord res){

    String message = StringDecryptor.decryptString(new byte[]{}, 170)+res.toString();
    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 137),message);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript(StringDecryptor.decryptString(new byte[]{}, 46) + res.toString() + StringDecoder.decode(new byte[]{}, 25)
              , new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
          AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 67));
        }
      });
    }
  }

  /**
   * Passes msg unescaped into the script text, so it must already be a valid script fragment.
   */
  public void onAdEvent(String msg){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      String event = StringDecryptor.decryptString(new byte[]{}, 101) + msg
              + StringDecoder.decode(new byte[]{}, 4);
      webView.evaluateJavascript(event
              , new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                  AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 52), StringDecryptor.decryptString(new byte[]{}, 24));
                }
              });
    }
  }

  /**
   * Delivered on the main thread by EventBus. Weight 0 forwards the item key. Weight 3 forwards
   * the whole record unless its kind matches one excluded value, and mode 0 counts as success. For
   * example, weight 3 with mode 2 calls notifyAdResult(false, event). Other weights are only
   * logged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adEvent(ItemRecord event) {
    if (event != null) {
      String data = event.getItemKey();
      String name = event.getKind();
      int code = event.getMode();
      String message = StringDecryptor.decryptString(new byte[]{}, 192) + event.getWeight()
              + StringDecoder.decode(new byte[]{}, 162) + data;
      AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 201), message);
      if (event.getWeight() == 0) {
        onAdEvent(data);
      } else if (event.getWeight() == 3
              && !name.equals(StringDecoder.decode(new byte[]{}, 165))) {
        String codeMessage = StringDecryptor.decryptString(new byte[]{}, 0) + code;
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 60), codeMessage);
        if (code == 0) {
          notifyAdResult(true, event);
        } else {
          notifyAdResult(false, event);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adevent(ItemRecord event) {}

  /**
   * Posting to webView's queue lets bridge threads and handler callbacks call this method; the
   * swap from splash to WebView happens on the UI thread.
   */
  public void showWebView(){
    if (webView != null) {
      webView.post(new Runnable() {
        @Override
        public void run() {
          WebGameActivity.this.webView.setVisibility(View.VISIBLE);
          WebGameActivity.this.splashImage.setVisibility(View.GONE);
        }
      });
    }
  }

  /**
   * Makes the view visible but leaves the splash image as it is; showWebView hides the splash.
   */
  public final void showUrl(String url, WebView wv_game) {
    wv_game.loadUrl(url);
    wv_game.setVisibility(View.VISIBLE);
  }

  // 供页面 JS 调用的原生接口
  public final class JsBridge {
    @JavascriptInterface
    public void h5SendMessageToJava(String json) {

      final String message = StringDecryptor.decryptString(new byte[]{}, 215)+json;
      AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 157),message);

      // The JSON is parsed on the bridge thread, and only the map is passed to the UI thread.
      final HashMap<String, Object> params = PrefsStore.parseMap(json);
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
              // The first key marks the page's load report. The page is revealed, the elapsed time
              // is added, one entry is removed, and the result is sent as a custom event. The
              // second key only reveals the page.
              if(params.containsKey(StringDecryptor.decryptString(new byte[]{}, 124))) {
                showWebView();
                long endTime = System.currentTimeMillis();
                long startTime = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 38), 0L);
                long costTime = (endTime-startTime);
                params.put(StringDecoder.decode(new byte[]{}, 52), costTime+"");
                params.remove(StringDecryptor.decryptString(new byte[]{}, 151));
                JSONObject jsonObject = new JSONObject(params);
                // userTag is read from the same map after the JSON is built. If the key is
                // missing, userTag becomes null.
                userTag = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 83));

                String reportMessage =StringDecryptor.decryptString(new byte[]{}, 203)+startTime+StringDecryptor.decryptString(new byte[]{}, 165)+endTime+StringDecoder.decode(new byte[]{}, 239)+costTime+StringDecoder.decode(new byte[]{}, 191)+jsonObject.toString();
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 101),reportMessage);

                AdManager.getInstance().TJCustomEvent(StringDecryptor.decryptString(new byte[]{}, 114), jsonObject.toString());

              } else if(params.containsKey(StringDecoder.decode(new byte[]{}, 9))) {
                AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 92));
                showWebView();
              }

        }
      });
    }

    @JavascriptInterface
    public void startGame() {
      AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 196),StringDecryptor.decryptString(new byte[]{}, 249));
      showWebView();
    }

    @JavascriptInterface
    public void tjCustomEvent(String eventName, String paramsJson) {
      String message = StringDecryptor.decryptString(new byte[]{}, 138)+ eventName + StringDecryptor.decryptString(new byte[]{}, 165)+ paramsJson;
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 140) , message);
      AdManager.getInstance().TJCustomEvent(eventName, paramsJson);
    }

    @JavascriptInterface
    public void setCommonParameter(String paramsJson) {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 53) , StringDecoder.decode(new byte[]{}, 142)+paramsJson);
      AdManager.getInstance().setCommonParameter(paramsJson);
    }

    @JavascriptInterface
    public String h5CallJavaMethod(String methodName, String nameMap, String typeMap) {
      // Both maps use keys made of a prefix plus a 1-based index. Slot i looks up its type at
      // index i+1 and its value at index i+1, and the number of slots equals the size of nameMap.
      HashMap<String, Object> paramNames = PrefsStore.parseMap(nameMap);
      HashMap<String, Object> paramTypes = PrefsStore.parseMap(typeMap);
      List<Map<String, Object>> params = new ArrayList<>();
      for (int i = 0; i < paramNames.size(); i++) {
        Map<String, Object> param = new HashMap<>();
        String type = (String) paramTypes.get(StringDecoder.decode(new byte[]{}, 104) + (i+1));
        // Three type names map to String, Integer and Boolean classes. Any other name adds no
        // class entry for that slot.
        if(type.equals(StringDecryptor.decryptString(new byte[]{}, 66))) {
          param.put(StringDecoder.decode(new byte[]{}, 74), String.class);
        } else if(type.equals(StringDecoder.decode(new byte[]{}, 97))) {
          param.put(StringDecoder.decode(new byte[]{}, 115), Integer.class);
        } else if(type.equals(StringDecryptor.decryptString(new byte[]{}, 202))) {
          param.put(StringDecoder.decode(new byte[]{}, 182), Boolean.class);
        }
        Object value = paramNames.get(StringDecoder.decode(new byte[]{}, 13) + (i+1));
        param.put(StringDecoder.decode(new byte[]{}, 144), value);
        params.add(param);
      }
      Object res = AdManager.getInstance().doMethod(methodName, params);
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 73) , StringDecoder.decode(new byte[]{}, 175)+res);
      // The result goes back to the page as its string form, or as null.
      return res!=null?(res+""):null;
    }

    @JavascriptInterface
    public void toastShow(String title) {
      AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 103) , StringDecoder.decode(new byte[]{}, 252));
      // A null or empty title is replaced by a fixed default text.
      String text = TextUtils.isEmpty(title) ? StringDecoder.decode(new byte[]{}, 11) : title;
      Toast.makeText(SdkBridge.getInstance().getContext(), text, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public String isAdReady(final String key) {
      String message = StringDecryptor.decryptString(new byte[]{}, 70)+key;
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 147),message);
      // Returns one of two fixed strings instead of a boolean, because the page receives the value
      // as text.
      return AdManager.getInstance().isAdReady(key) ? StringDecoder.decode(new byte[]{}, 139)
              : StringDecoder.decode(new byte[]{}, 122);
    }

    @JavascriptInterface
    public void openAd(String key) {
      String message = StringDecryptor.decryptString(new byte[]{}, 31)+key;
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 147),message);
      // Remembered so that a back-press teardown can close this ad.
      pendingAdId = key;
      AdManager.getInstance().openAd(key);
    }

    @JavascriptInterface
    public void openYsAd(String key, int x, int y, int width, int height) {
      String message = StringDecoder.decode(new byte[]{}, 86)+key;
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 212),message);
      AdManager.getInstance().openYsAd(key, x, width, height);
    }

    @JavascriptInterface
    public void setIsShowExtTip(int isShow) {
      // Only 1 enables the error dialogs; 0, 2 or any other value disables them.
      showExtTip = 1 == isShow;
      String message = StringDecoder.decode(new byte[]{}, 30)+showExtTip;
      AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 10)  , message);
    }

    @JavascriptInterface
    public void startLevel(String level) {
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 35) , StringDecryptor.decryptString(new byte[]{}, 118)+level);
      AdManager.getInstance().startLevel(level);
    }

    @JavascriptInterface
    public void finishLevel(String level, String status) {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 29) , StringDecoder.decode(new byte[]{}, 17)+level+StringDecryptor.decryptString(new byte[]{}, 223)+status);
      AdManager.getInstance().finishLevel(level,status);
    }

    @JavascriptInterface
    public void failLevel(String level, String status) {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 69) , StringDecoder.decode(new byte[]{}, 232)+level+StringDecryptor.decryptString(new byte[]{}, 149)+status);
      AdManager.getInstance().failLevel(level,status);
    }

    @JavascriptInterface
    public String isMoreGameBtn() {
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 127),StringDecoder.decode(new byte[]{}, 241));
      // The chosen string is lowercased before it is returned.
      return (AdManager.getInstance().isMoreGameBtn() ? StringDecoder.decode(new byte[]{}, 192)
              : StringDecoder.decode(new byte[]{}, 72)).toLowerCase();
    }

    @JavascriptInterface
    public String isSupportSysWebView() {
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 126),StringDecoder.decode(new byte[]{}, 174));
      // The answer comes from TbsLoader.isReady, not from the user-agent check made in onCreate.
      if (TbsLoader.getInstance().isReady()) {
        return StringDecryptor.decryptString(new byte[]{}, 211);
      }
      return StringDecryptor.decryptString(new byte[]{}, 134);
    }

    @JavascriptInterface
    public void openPrivacyPolicy() {
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 152),StringDecryptor.decryptString(new byte[]{}, 122));
      AdManager.getInstance().openPrivacyPolicy();
    }

    @JavascriptInterface
    public void openUserAgreement() {
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 177),StringDecryptor.decryptString(new byte[]{}, 61));
      AdManager.getInstance().openUserAgreement();
    }

    @JavascriptInterface
    public void openUserAgreementNoCompany() {
      AppLog2.logDebug( StringDecryptor.decryptString(new byte[]{}, 209),StringDecoder.decode(new byte[]{}, 130));
      AdManager.getInstance().openUserAgreementNoCompany();
    }

    @JavascriptInterface
    public void closeAd(String json) {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 64)+json);
      AdManager.getInstance().closeAd(json);
    }

    @JavascriptInterface
    public void openUserAgreementByWeb() {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 138));
      AdManager.getInstance().openUserAgreementByWeb();
    }

    @JavascriptInterface
    public void exitGame() {
      AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 79));

      // If AdManager supports exit, it runs its own exit flow. Otherwise a non-cancellable dialog
      // offers an exit through AdManager.applicationExit or a cancel. Either choice first sends an
      // event to the page.
      if(AdManager.getInstance().isSupportExit()) {
        AdManager.getInstance().openExitGame();
      } else {
        AlertDialog.Builder builder = new  AlertDialog.Builder(WebGameActivity.this)
                .setTitle(StringDecoder.decode(new byte[]{}, 130))
                .setMessage(StringDecryptor.decryptString(new byte[]{}, 32) )
                .setIcon(R.drawable.c7f)
                .setPositiveButton(StringDecryptor.decryptString(new byte[]{}, 254), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    sendJsEvent(StringDecryptor.decryptString(new byte[]{}, 43), StringDecryptor.decryptString(new byte[]{}, 119));
                    AdManager.getInstance().applicationExit();
                  }
                })
                .setNegativeButton( StringDecryptor.decryptString(new byte[]{}, 15), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    sendJsEvent(StringDecryptor.decryptString(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 80));
                    errorDialog.dismiss();
                  }
                });

        // Kept in errorDialog so the cancel button can dismiss it through the field.
        errorDialog = builder.create();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();

      }

    }

    @JavascriptInterface
    public void closeWebView() {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 185),StringDecoder.decode(new byte[]{}, 157));
      // Passes false, so the pending ad stays open, unlike the back-press path.
      destroyWebViewSafely(WebGameActivity.this.webView, false);
    }

    @JavascriptInterface
    public void moreGame() {
      AppLog2.logDebug( StringDecoder.decode(new byte[]{}, 51),StringDecoder.decode(new byte[]{}, 124));
      AdManager.getInstance().openMoreGame();
    }

  }

  /**
   * Logs page events, blocks in-page navigation, filters resource requests, and turns load errors
   * into an optional dialog.
   */
  public class GameWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon){
      super.onPageStarted(view, url, favicon);
      String tag = StringDecoder.decode(new byte[]{}, 212);
      String message = StringDecoder.decode(new byte[]{}, 155);
      AppLog2.logDebugTrace(tag ,message);
    }
    @Override
    //页面加载完毕的时候调用
    public void onPageFinished(final WebView view, final String url){
      String tag = StringDecoder.decode(new byte[]{}, 121);
      String message = StringDecryptor.decryptString(new byte[]{}, 202);
      AppLog2.logDebugTrace(tag ,message);
    }
    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      String message = StringDecryptor.decryptString(new byte[]{}, 75)+error;
      AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 168),message);
      // The page is told about the error before any dialog appears.
      sendJsEvent(StringDecoder.decode(new byte[]{}, 99), error.toString());

      if (showExtTip) {
        AlertDialog.Builder builder = new  AlertDialog.Builder(WebGameActivity.this)
                .setTitle(StringDecryptor.decryptString(new byte[]{}, 22))
                .setMessage(StringDecoder.decode(new byte[]{}, 131) )
                .setIcon(R.drawable.c7f)
                .setPositiveButton(StringDecryptor.decryptString(new byte[]{}, 69), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    // The retry-style button destroys the WebView and finishes. It does not set
                    // closing, so onPause and onDestroy still send stay reports.
                    WebGameActivity.this.releaseWebViewInternal(WebGameActivity.this.webView);
                  }
                })
                .setNegativeButton(StringDecryptor.decryptString(new byte[]{}, 14), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 166) ,StringDecoder.decode(new byte[]{}, 72));
            }
          });

        errorDialog = builder.create();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();

      }else {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 14) ,StringDecoder.decode(new byte[]{}, 127));
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 165),StringDecoder.decode(new byte[]{}, 237));
      // Returning true for every URL cancels link navigations, so the current page stays loaded.
      // URLs loaded with loadUrl do not pass through here.
      return true;
    }

    // 只放行指定前缀的请求，其余返回空响应
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        String url = request.getUrl().toString();
        if (url.startsWith(StringDecryptor.decryptString(new byte[]{}, 221))) {
          // super returns null here, which tells the WebView to load the resource normally.
          return super.shouldInterceptRequest(view, request);
        }

        if (url.startsWith(StringDecoder.decode(new byte[]{}, 203))) {
          return super.shouldInterceptRequest(view, request);
        }

      }
      // Any URL without one of the two prefixes, and every request below LOLLIPOP, receives a
      // response with null mime type, encoding and data, so the resource arrives empty.
      return new WebResourceResponse(null, null, null);
    }

    @SuppressWarnings("deprecated")
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

      // The legacy overload applies the same rule to its own two prefixes, and a null URL is
      // always blocked.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && url != null) {
        if (url.startsWith(StringDecoder.decode(new byte[]{}, 226)) || url.startsWith(StringDecryptor.decryptString(new byte[]{}, 92))) {
          return super.shouldInterceptRequest(view, url);
        }
      }
      return new WebResourceResponse(null, null, null);

    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl){
      String message = StringDecryptor.decryptString(new byte[]{}, 45)+description;
      AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 85),message);
      // The same flow as the request-based error callback, but for the older error signature.
      sendJsEvent(StringDecoder.decode(new byte[]{}, 187), description);

      if (showExtTip) {
        AlertDialog.Builder builder = new  AlertDialog.Builder(WebGameActivity.this)
                .setTitle(StringDecryptor.decryptString(new byte[]{}, 199))
                .setMessage(StringDecoder.decode(new byte[]{}, 84))
                .setIcon(R.drawable.c7f)
                .setPositiveButton(StringDecryptor.decryptString(new byte[]{}, 47), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    WebGameActivity.this.releaseWebViewInternal(WebGameActivity.this.webView);
                  }
                })
                .setNegativeButton(StringDecryptor.decryptString(new byte[]{}, 100), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 103) ,StringDecoder.decode(new byte[]{}, 212));
                  }
                });

        errorDialog = builder.create();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();

      }else {
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 220) ,StringDecryptor.decryptString(new byte[]{}, 177));
      }
    }
  }

  /**
   * 退出处理
   */
  public final void destroyWebViewSafely(WebView webView, boolean isEvent) {
    // A null view means there is nothing to tear down and nothing is reported.
    if (webView == null) {
      return;
    }

    // The parameter, not the field, is destroyed. sendJsEvent still evaluates on the field, so the
    // event must be sent before destroy.
    webView.post(new Runnable() {
      @Override
      public void run() {
        // 1. 通知 WebView 准备关闭
        sendJsEvent(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 2));

        // 2. 移除 WebView
        webView.removeAllViews();
        webView.destroy();

        // Only back-press teardown passes true, which closes the ad last opened through openAd.
        if(isEvent && pendingAdId.length()>0)
          AdManager.getInstance().closeAd(pendingAdId);

        //埋点
        reportStayEvent(StringDecryptor.decryptString(new byte[]{}, 121));

        // 3. 设置关闭标志
        closing = true;

        // closing is set before finish so that the onPause and onDestroy calls it triggers skip a
        // second report.
        finish();
      }
    });
  }

  /**
   * Destroys the view and finishes. It then dismisses the dialog held in errorDialog, which is the
   * one that called this method.
   */
  public final void releaseWebViewInternal(WebView webView) {
    if (webView == null) return;

    webView.removeAllViews();
    webView.destroy();

    finish();
    errorDialog.dismiss();
  }

  public final boolean isWebViewUpToDate(WebView webView) {
    // Returns false without a view, and also when any of the steps below fails to find a version.
    if (webView == null) return false;
    String currentWebViewUserAgentString = webView.getSettings().getUserAgentString();
    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 113) + currentWebViewUserAgentString);
    boolean result = false;

    Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 155));
    Matcher matches = pattern.matcher(currentWebViewUserAgentString);
    // groupCount checks that the pattern has a capture group. group(1) can still be null when that
    // group takes no part in the match.
    if (matches.find() && matches.groupCount() > 0) {
      String matchStr = matches.group(1);
      if (matchStr != null) {
        String[] webViewVersionArray = matchStr.split(StringDecryptor.decryptString(new byte[]{}, 150));
        if (webViewVersionArray.length != 0) {
          String currentWebViewVersion = webViewVersionArray[0];
          if (currentWebViewVersion != null && !currentWebViewVersion.isEmpty()) {
            try {
              int miniVersion = getMinWebViewVersion();
              AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 177), StringDecryptor.decryptString(new byte[]{}, 116) + miniVersion);
              // Only the first piece of the version is compared. For example, a first piece of 95
              // against a minimum of 89 gives true, and 88 gives false. A non-numeric piece is
              // caught and leaves false.
              result = Integer.parseInt(currentWebViewVersion) >= miniVersion;
            } catch (Exception error) {
              AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 130), StringDecryptor.decryptString(new byte[]{}, 253) + error);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * 获取最小的 webview 版本
   */
  public final int getMinWebViewVersion(){
    // Reads the minimum version from the first non-blank line of an asset. A missing asset or an
    // unreadable value falls back to 89.
    try {
      String content = readAssetLine(StringDecryptor.decryptString(new byte[]{}, 74));
      if (content != null) {
        // The line is not trimmed, so a value such as " 90" throws NumberFormatException and the
        // method returns 89.
        return Integer.parseInt(content);
      }
    } catch (Exception e) {
      String msg = StringDecryptor.decryptString(new byte[]{}, 104) + e;
      AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 70), msg);
    }
    return 89;
  }

  /**
   * 从 assets 读取第一个非空行
   */
  public final String readAssetLine(final String fileName) {
    // Returns the first line that is not blank, untrimmed. An empty or all-blank file gives null.
    // An IOException, including a missing asset, also gives null.
    BufferedReader reader = null;
    try {
      //从assets目录下读取
      InputStream in = getAssets().open(fileName);
      reader = new BufferedReader(new InputStreamReader(in));
      String line = null;
      while ((line = reader.readLine()) != null) {
        if (line.trim().isEmpty()) {
          continue;
        }
        return line;
      }
    } catch (IOException e) {
      return null;
    } finally {
      try {
        if (reader != null) {
          // The finally block closes the reader on every exit path, including the early return
          // inside the loop.
          reader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 发送事件到 JS
   */
  public void sendJsEvent(String event, String dataJson) {
    // Without a view there is nothing to run the script in, so the event is dropped.
    if (webView == null) return;

    String message = StringDecoder.decode(new byte[]{}, 147)+event+StringDecryptor.decryptString(new byte[]{}, 133)+ dataJson;
    AppLog2.logDebugTrace( StringDecoder.decode(new byte[]{}, 40) ,message);

    // The event name and the payload are joined with a fixed separator and wrapped in a fixed
    // prefix and suffix. dataJson is inserted as-is, so it must already be valid script text.
    final String statement = event+StringDecryptor.decryptString(new byte[]{}, 219)+dataJson;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Evaluation is asynchronous, and the callback only logs. Below KITKAT no event is sent at
      // all.
      webView.evaluateJavascript(
              StringDecryptor.decryptString(new byte[]{}, 45) + statement + StringDecryptor.decryptString(new byte[]{}, 153),
              new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                  AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 195), StringDecryptor.decryptString(new byte[]{}, 18));
                }
              }
      );
    }
  }
}

/*
 * A WebView shows an ad's HTML in one of two modes, interactive or smart H5, picked by flags that
 * must be set before bind. bind stores the ad and its report context, installs script bridges, a
 * download listener and a page client through initWebView, then loads the interactive URL or the
 * smart H5 URL. Page script calls the bridges to start a download, deep link or fallback through
 * handleAdConfig, and reportEvent reports each such click. In interactive mode, resume and pause
 * start and stop a one-second tick to the WebCallback and push state into the page as JSON. Window
 * focus is tracked so script can ask whether the ad is viewable.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdJumpInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.http.ParamBuilder;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdConstants.AdModel;
import com.vivo.mobilead.model.AdConstants.ClickType;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.report.ReportConstants.Result;
import com.vivo.mobilead.unified.base.view.jsbridge.DownloadJsInterface;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdEventUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.ButtonTextUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.JsUtils;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.ReportResult;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.BroadcastHelper;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.BroadcastMessage;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IView's layout and measure calls are forwarded to the matching View methods further down, so a
 * virtual-view host can size and place this WebView.
 */
public class AdWebView2 extends CommonWebView implements IView, S5View {
   private Context context;
   private WebCallback webCallback;
   private String adId;
   private int reportType;
   private int position;
   private AdItem adInfo;
   private BackUrlInfo backUrlInfo;
   /**
    * Shared click outcome: each bridge click resets it to -1, then stream download or
    * handleAdConfig sets it, and reportEvent copies it into the report config.
    */
   private int downloadResult;
   /**
    * Mode switch: when set, interactive mode wins over smartH5 in both bind and initWebView.
    */
   private boolean interacted = false;
   private boolean smartH5 = true;
   /**
    * Seeded from visibility in the constructor, then set only by focusListener when window focus
    * changes.
    */
   private boolean visible;// 窗口是否获得焦点
   /**
    * Main-looper handler that drives the tick; destroy sets it to null, so later resume or pause
    * calls skip scheduling.
    */
   private Handler mainHandler;
   /**
    * Passed to DownloadHelper.streamDownload by both stream download bridge methods; defaults to 1
    * until setFrom is called.
    */
   private int from = 1;

   private PreloadBridge preloadBridge = new PreloadBridge();

   private String presetText = StringDecoder.decryptString(new byte[]{}, 223);
   private String extraText = StringDecoder.decryptString(new byte[]{}, 74);
   private String spareText = StringDecoder.decryptString(new byte[]{}, 131);

   public void setFrom(int from) {
      this.from = from;
   }

   /**
    * Reposts itself every 1000 ms for as long as the handler exists. After resume, onTick runs at
    * about 1 s, 2 s, 3 s and so on, until pause, resume or destroy clears the handler's queue.
    */
   private SafeRunnable pollRunnable = new SafeRunnable() {
      @Override
      public void safelyRun() {
         if (webCallback != null) {
            webCallback.onTick();
         }
         if (mainHandler != null) {
            mainHandler.postDelayed(pollRunnable, 1000L);
         }

      }
   };

   /**
    * Registered with BroadcastHelper on each bridge click. Messages are handled only while the
    * view's context is an Activity; in any other context they are dropped.
    */
   private BroadcastListener clickCallback = new BroadcastListener() {
      @Override
      public void onMessage(BroadcastMessage msg) {
         Context currentContext = AdWebView2.this.getContext();
         if (currentContext instanceof Activity) {
            BroadcastHelper.handleMessage(msg, adInfo, (Activity) currentContext);
         }

      }
   };

   /**
    * Added as a script interface only in interactive mode; see initWebView.
    */
   private DownloadJsInterface jsInterface = new DownloadJsInterface() {
      @JavascriptInterface
      public void downloadApp() {
         // Install state is read before the download starts, so the callback gets the state from
         // before the click.
         boolean installed = AppInstallUtils.isInstalled(adInfo);
         AdConfig config = (new AdConfig()).setAutoDownload(false).setAdId(adId).setRequestId(adInfo.getRequestId()).setBackUrlInfo(backUrlInfo).setReportType(reportType).setPosition(position).setSourceView(AdWebView2.this);
         adInfo.markClicked();
         int result = DownloadHelper.startDownload(AdWebView2.this.getContext(), adInfo, config);
         if (webCallback != null) {
            webCallback.onDownloadClick(result, installed, ClickType.DOWNLOAD);
         }

      }

      @JavascriptInterface
      public Boolean isViewable() {
         // True only when the view is VISIBLE and its window has focus. Either one alone returns
         // false.
         return Boolean.valueOf(AdWebView2.this.getVisibility() == View.VISIBLE && visible);
      }

      @JavascriptInterface
      public void reportAdEvent(String eventTag, String eventValue) {
         AdClickReporter.reportAdEvent(adInfo, eventTag, eventValue);
      }
   };

   private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
      @Override
      public void onWindowFocusChanged(boolean hasFocus) {
         visible = hasFocus;
      }
   };

   public AdWebView2(Context context) {
      this(context, null);
   }

   public AdWebView2(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The focus listener fires only on later changes, so the start value comes from the current
      // visibility.
      visible = getVisibility() == View.VISIBLE;
      mainHandler = new Handler(Looper.getMainLooper());
      this.context = context;
   }

   /**
    * Ignored unless smart H5 mode is on, so the preload bridge never gets a flag in interactive
    * mode.
    */
   public void setPreloadFlag(int flag) {
      if (smartH5) {
         preloadBridge.setFlag(flag);
      }

   }

   /**
    * Works only in interactive mode. It builds a two-field JSON message whose second field is the
    * mute flag, then runs it in the page by loading a prefix, the JSON and a suffix as one URL. If
    * a put throws, the message is sent with whatever fields were added before the error.
    */
   public void setMute(boolean isMute) {
      if (interacted) {
         JSONObject message = new JSONObject();

         try {
            message.put(StringDecoder.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 103));
            message.put(StringDecryptor.decryptString(new byte[]{}, 150), isMute);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         String json = message.toString();
         this.loadUrl(StringDecryptor.decryptString(new byte[]{}, 196) + json
               + StringDecryptor.decryptString(new byte[]{}, 234));
      }

   }

   /**
    * setInteract and setSmartH5 must be called before this, because initWebView picks which
    * bridges to install from those flags.
    */
   public void bind(AdItem adInfo, String cid, BackUrlInfo backUrlInfo, int reportType, int position) {
      this.adInfo = adInfo;
      this.backUrlInfo = backUrlInfo;
      this.adId = cid;
      this.position = position;
      this.reportType = reportType;
      initWebView(getContext(), adInfo);
      if (interacted) {
         if (adInfo.getInteractiveInfo() != null && !TextUtils.isEmpty(adInfo.getInteractiveInfo().getUrl())) {
            loadUrl(adInfo.getInteractiveInfo().getUrl());
            // The interactive page starts paused, which stops any tick and sends a false state,
            // and then it is told it is unmuted.
            pause();
            setMute(false);
         }
      } else if (smartH5) {
         String url = adInfo.getSmartH5Url();
         if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> params = new HashMap<>();
            // Orientation value 1 and every other value each add a different key and value to the
            // URL.
            if (DensityUtils.getOrientation(context) == 1) {
               params.put(StringDecryptor.decryptString(new byte[]{}, 48), StringDecoder.decryptString(new byte[]{}, 148));
            } else {
               params.put(StringDecryptor.decryptString(new byte[]{}, 11), StringDecryptor.decryptString(new byte[]{}, 30));
            }
            for (java.util.Map.Entry<String, String> param : params.entrySet()) url = ParamBuilder.appendParam(url, param.getKey(), param.getValue());
         }
         // Checked again because the smart H5 URL may be null or empty, and then nothing is
         // loaded.
         if (!TextUtils.isEmpty(url)) {
            // The order matters: set the preload flag to 1, load the preload page, then load the
            // real ad URL.
            setPreloadFlag(1);
            preloadPage();
            loadUrl(url);
         }
      }
   }

   private void initWebView(Context context, AdItem adInfo) {
      int sdkInt = Build.VERSION.SDK_INT;
      // Only on API levels 11 through 18, three named interfaces are removed before any bridge is
      // added.
      if (sdkInt >= 11 && sdkInt < 19) {
         this.removeJavascriptInterface(StringDecoder.decryptString(new byte[]{}, 241));
         this.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 88));
         this.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 5));
      }

      // Falls back to source type 1 when the ad or its material is missing; DownloadBridge passes
      // this value to ClickChecker.
      int sourceType = 1;
      if (adInfo != null && adInfo.getMaterial() != null) {
         sourceType = adInfo.getMaterial().getSourceType();
      }

      // At most one set of bridges is installed: interactive mode gets jsInterface, smart H5 gets
      // the download and preload bridges, and neither mode gets none.
      if (this.interacted) {
         this.addJavascriptInterface(this.jsInterface, StringDecryptor.decryptString(new byte[]{}, 121));
      } else if (smartH5) {
         this.addJavascriptInterface(new DownloadBridge(this, sourceType), StringDecryptor.decryptString(new byte[]{}, 42));
         this.addJavascriptInterface(preloadBridge, StringDecoder.decryptString(new byte[]{}, 60));
      }

      this.setWebChromeClient(new HtmlWebChromeClient(context));
      this.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Reports 0 when isClick() is true and 1 otherwise, together with the ad and its id.
            AdClickReporter.reportDownloadStart(adInfo, adId, isClick() ? 0 : 1);
         }
      });
      this.setWebViewClient(new AdWebViewClient(context, this, this, false, false, adInfo) {
         @Override
         public void onPageCommitVisible(WebView view, String url) {
            // In smart H5 mode, once the page first becomes visible, a script built from the
            // material's template and parameters is run in it.
            if (smartH5 && adInfo != null && adInfo.getMaterial() != null) {
               view.evaluateJavascript(JsUtils.buildScript(context, adInfo.getMaterial().getJsTemplate(), adInfo.getMaterial().getJsParams()), null);
            }

         }

         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webCallback != null) {
               webCallback.onPageFinished(url);
            }

         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webCallback != null) {
               webCallback.onError();
            }

         }

         @Override
         public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (webCallback != null) {
               webCallback.onError();
            }

         }
      });
   }

   /**
    * Returns 1 when the target opened and 2 when the fallback was used. A jump of type 1 takes
    * priority over the deep link. With no type-1 jump and no deep link, nothing is opened and the
    * current downloadResult is returned; bridge callers set that to -1 first, so the result is -1.
    */
   private int handleAdConfig(AdConfig config) {
      AdDeepLink deepLink = adInfo.getDeepLink();
      AdJumpInfo jumpInfo = adInfo.getJumpInfo();
      String requestId = adInfo.getRequestId();
      config.setAdId(adId).setReportType(reportType);
      int result;
      if (jumpInfo != null && 1 == jumpInfo.getType()) {
         ReportResult jumpResult = PackageUtils.openJumpTarget(context, adInfo, backUrlInfo, reportType);
         if (jumpResult.success) {
            result = 1;
            AdClickReporter.reportJumpResult(adInfo, 0, 0, "", adId, -1, -1, requestId);
         } else {
            int code = jumpResult.code;
            String message = jumpResult.message;
            // When the jump fails, its code and message go into the failure report after the
            // fallback is opened.
            PackageUtils.openFallback(this.getContext(), adInfo, config);
            result = 2;
            AdClickReporter.reportJumpResult(adInfo, 1, code, message, adId, -1, -1, requestId);
         }

         return result;
      } else {
         // If the deep link can be opened, an event is reported first and then the link is opened
         // (result 1); if not, the fallback is opened (result 2).
         if (deepLink != null) {
            if (PackageUtils.canOpenDeepLink(this.getContext(), deepLink.getUrl())) {
               String reportTypeText = String.valueOf(reportType);
               AdEventUtils.reportEvent(adInfo, StringDecoder.decryptString(new byte[]{}, 211), reportTypeText);
               PackageUtils.openDeepLink(this.getContext(), deepLink.getUrl(), adInfo, adId, String.valueOf(position), String.valueOf(reportType));
               downloadResult = 1;
            } else {
               PackageUtils.openFallback(this.getContext(), adInfo, config);
               downloadResult = 2;
            }
         }

         result = downloadResult;
         return result;
      }
   }

   /**
    * Sends two reports: a raw click with -999 in every coordinate, meaning no touch point, and a
    * button-text click report. The second report's config is forced to report type 1 and to the
    * current downloadResult, whatever the caller set before.
    */
   private void reportEvent(AdConfig config, String from) {
      if (adInfo != null) {
         AdReporter.reportClick(adInfo, AdModel.DEFAULT, -999, -999, -999, -999, -999, -999, -999, -999, adId, config.clickSource, null);
         config.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setDownloadResult(downloadResult).setAdId(adId).setRequestId(adInfo.getRequestId()).setReportType(1);
         String reportText = ButtonTextUtils.getButtonText(context, adInfo);
         AdClickReporter.reportClick(adInfo, reportText, config, String.valueOf(Result.SUCCESS), false, from);
      }
   }

   public void resume() {
      if (this.interacted) {
         // The whole queue is cleared first so repeated resume calls never run two tick loops at
         // once; the first tick comes 1000 ms later.
         if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler.postDelayed(this.pollRunnable, 1000L);
         }

         this.sendInteractState(true);
      }

   }

   /**
    * Stops the tick and tells the page the state is false; in non-interactive mode it does
    * nothing.
    */
   public void pause() {
      if (this.interacted) {
         if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
         }

         this.sendInteractState(false);
      }

   }

   /**
    * Uses the same JSON-through-loadUrl form as setMute, with the boolean as the second field.
    */
   public void sendInteractState(boolean isInteracted) {
      if (this.interacted) {
         JSONObject message = new JSONObject();

         try {
            message.put(StringDecryptor.decryptString(new byte[]{}, 169), StringDecryptor.decryptString(new byte[]{}, 52));
            message.put(StringDecryptor.decryptString(new byte[]{}, 33), isInteracted);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         String json = message.toString();
         this.loadUrl(StringDecoder.decryptString(new byte[]{}, 16) + json
               + StringDecoder.decryptString(new byte[]{}, 170));
      }

   }

   public void setInteract(boolean interact) {
      this.interacted = interact;
   }

   public void setSmartH5(boolean smartH5) {
      this.smartH5 = smartH5;
   }

   /**
    * Loads a fixed page, in smart H5 mode only; bind calls it right before the real URL.
    */
   public void preloadPage() {
      if (smartH5) {
         this.loadUrl(StringDecoder.decryptString(new byte[]{}, 131));
      }

   }

   public void setWebCallback(WebCallback webCallback) {
      this.webCallback = webCallback;
   }

   /**
    * Called on detach and again in destroy; removing a listener that is not registered is
    * harmless.
    */
   private void unregisterFocusListener() {
      ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
      if (viewTreeObserver != null) {
         viewTreeObserver.removeOnWindowFocusChangeListener(this.focusListener);
      }

   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
      if (viewTreeObserver != null) {
         // Registered on every attach and removed on detach, so visible stays unchanged while the
         // view is off-window.
         viewTreeObserver.addOnWindowFocusChangeListener(this.focusListener);
      }

   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.unregisterFocusListener();
   }

   @Override
   public void destroy() {
      // Clears three named interfaces, takes the view out of its parent, stops ticks and drops the
      // handler; super.destroy runs last, after all of these.
      this.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 186));
      this.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 139));
      this.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 31));
      if (this.getParent() instanceof ViewGroup) {
         ((ViewGroup) this.getParent()).removeView(this);
      }

      this.removeAllViews();
      this.unregisterFocusListener();
      if (this.mainHandler != null) {
         this.mainHandler.removeCallbacksAndMessages(null);
         this.mainHandler = null;
      }

      super.destroy();
   }

   @Override
   public void loadUrl(String url) {
      super.loadUrl(url);
   }

   @Override
   public void comLayout(int left, int top, int right, int bottom) {
      this.layout(left, top, right, bottom);
   }

   @Override
   public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
      this.onLayout(changed, left, top, right, bottom);
   }

   @Override
   public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
      this.measure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   @Override
   public int getComMeasuredWidth() {
      return this.getMeasuredWidth();
   }

   @Override
   public int getComMeasuredHeight() {
      return this.getMeasuredHeight();
   }

   /**
    * Keeps the view and source type so that ClickChecker can decide whether a script call counts
    * as a real click.
    */
   public final class DownloadBridge {
      private CommonWebView webView;
      private int sourceType;

      public DownloadBridge(CommonWebView webView, int sourceType) {
         this.webView = webView;
         this.sourceType = sourceType;
      }

      @JavascriptInterface
      public String getDownloadBtnStr() {
         try {
            return ButtonTextUtils.getButtonText(context, adInfo);
         } catch (Exception e) {
            String message = StringDecoder.decryptString(new byte[]{}, 132) + e.getMessage();
            VOpenLog.w(StringDecoder.decryptString(new byte[]{}, 236), message);
            // If building the button text fails, the error is logged and the page gets an empty
            // string instead of an exception.
            return "";
         }
      }

      @JavascriptInterface
      public void streamDownloadApp() {
         // Calls that ClickChecker rejects return before anything is registered, opened or
         // reported.
         if (!ClickChecker.check(this.sourceType, this.webView)) {
            return;
         }
         BroadcastHelper.register(adInfo, clickCallback);
         downloadResult = -1;
         boolean installed = AppInstallUtils.isInstalled(adInfo);
         AdConfig config = (new AdConfig()).setAdId(adId).setPosition(position).setReportType(reportType).setSourceView(AdWebView2.this);
         // Stream-download ads take the DownloadHelper path; all other ads go through
         // handleAdConfig, with the install state checked on the device.
         if (DownloadHelper.isStreamDownload(adInfo)) {
            downloadResult = DownloadHelper.streamDownload(context, adInfo, from, config);
         } else {
            config.setInstalled(installed);
            downloadResult = handleAdConfig(config);
         }

         // This overload always reports click area 2, trigger type -1 and a download click type.
         config.setDownloadResult(downloadResult).setTriggerType(-1).setClickArea(2).setClickType(ClickType.DOWNLOAD);
         reportEvent(config, StringDecryptor.decryptString(new byte[]{}, 43));
      }

      @JavascriptInterface
      public void streamDownloadApp(int reportType, boolean isInstall) {
         if (!ClickChecker.check(this.sourceType, this.webView)) {
            return;
         }
         BroadcastHelper.register(adInfo, clickCallback);
         downloadResult = -1;
         AdConfig config = (new AdConfig()).setAdId(adId).setPosition(position).setReportType(AdWebView2.this.reportType).setSourceView(AdWebView2.this);
         if (DownloadHelper.isStreamDownload(adInfo)) {
            downloadResult = DownloadHelper.streamDownload(context, adInfo, from, config);
         } else {
            config.setInstalled(isInstall);
            downloadResult = handleAdConfig(config);
         }

         config.setDownloadResult(downloadResult).setClickType(ClickType.DOWNLOAD).setTriggerType(-1).setClickArea(reportType);
         reportEvent(config, StringDecoder.decryptString(new byte[]{}, 8));
      }
   }
}

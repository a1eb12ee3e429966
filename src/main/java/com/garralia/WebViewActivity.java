/*
 * Shows a page in a WebView inside an activity: onCreate first tries HTML looked up in an asset
 * cache and, failing that, loads the URL passed in the launching intent, finishing with a toast
 * when neither exists. Only the URL path installs WebClient, ChromeClient, DownloadHandler and
 * JsBridge, so cached HTML runs without them. The loading view, error layout and errorState field
 * are shared by onCreate, the retry listener and WebClient to switch between spinner, page and
 * retry screen. JavaScript hands data back to the caller through setResult, file picks go through
 * openFileChooser and onActivityResult via fileCallback, and confirmed downloads are queued on
 * DownloadManager2.
 */
package com.garralia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xd.nccyc.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import app.sdk.lib.base.model.TranscodeParams;
import app.download.worker.DownloadManager2;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.AssetCacheLoader;
import ad.sdk.util.thread.StringCodec;
import ad.sdk.util.thread.TranslationCache;

/**
 * Every callback class below is an inner class, so they read and write this activity's public
 * fields directly instead of receiving them as arguments.
 */
public class WebViewActivity extends Activity {

    /**
     * Assigned in onCreate before any client is attached; the retry listener and
     * WebClient.onReceivedError both call loadUrl on it.
     */
    public WebView webView;

    /**
     * Starts hidden in onCreate; WebClient shows it on a load error and hides it when a page
     * starts or a link is intercepted.
     */
    public RelativeLayout errorLayout;

    public TextView retryText;

    /**
     * Last value reported by ChromeClient.onProgressChanged, in the WebView's 0 to 100 range.
     */
    public int progress;

    /**
     * Starts null and is set from the layout in onCreate; every use checks for null because the
     * layout may not contain the view.
     */
    public View loadingView = null;

    /**
     * Pending file-chooser callback from onShowFileChooser; onActivityResult answers it once and
     * then clears it, so each chooser request gets at most one reply.
     */
    public ValueCallback<Uri[]> fileCallback;

    /**
     * Must match the request code checked in onActivityResult, or a successful pick is never
     * delivered to fileCallback.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 36865;

    /**
     * 0 while loading normally, 1 after WebClient.onReceivedError; the retry click is the only
     * code that sets it back to 0, so the error layout keeps reappearing on each onPageFinished
     * until then.
     */
    public int errorState = 0;

    /**
     * Filled in onCreate from the asset cache; an empty value means the page is loaded from the
     * intent URL instead.
     */
    public String htmlContent = "";

    /**
     * Exposed to page JavaScript only when no cached HTML was found, under the name given by the
     * decrypted string in onCreate.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            // Back handling here always finishes the activity, so JavaScript closes the screen
            // rather than stepping back through WebView history.
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String customData) {
            // The activity does not finish here; the result is only delivered when the activity
            // later finishes, and a later setResult from jumpTo or onFreegetButtonClick replaces
            // it.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(StringDecryptor.decryptString(new byte[]{}, 69), customData);
            WebViewActivity.this.setResult(2, resultIntent);
        }

        @JavascriptInterface
        public void openWeb(String url) {
            // The action string is resolved before the try, so only URI parsing and startActivity
            // failures are swallowed.
            String actionView = StringDecoder.decryptString(new byte[]{}, 208);
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(actionView, uri);
                // Opens the URL outside this WebView; if no activity can handle it, the exception
                // is ignored and the page stays as it is.
                WebViewActivity.this.startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
        }

        @JavascriptInterface
        public void jumpTo(String packageName) {
            // Same pattern as giveReward but with result code 3, passing the given package name
            // back to the caller under its own extra key.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(StringDecoder.decryptString(new byte[]{}, 49), packageName);
            WebViewActivity.this.setResult(3, resultIntent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflates the layout and looks up views before any WebView setup, since later steps and
        // the clients depend on these fields.
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.activity_web_view);
        this.loadingView = findViewById(R.id.loading_view);

        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        retryText = (TextView) findViewById(R.id.retry_text);
        // Hidden at start so that only a reported load error can reveal it.
        errorLayout.setVisibility(View.GONE);

        TextView loadingText = findViewById(R.id.loading_text_id);
        // The default loading text is replaced when the device language differs from the one
        // compared here; a layout without this view skips the step.
        if (loadingText != null) {
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (!lang.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 31))) {
                loadingText.setText(StringDecryptor.decryptString(new byte[]{}, 186));
            }
        }

        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(0xFFFFFFFF);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are needed for JsBridge calls and for pages that store state;
        // file URLs are denied cross-origin and universal access while plain file and content
        // access stay on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content and Safe Browsing settings are applied only on API levels that provide
            // them, so older devices keep their defaults.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        // The intent carries the page URL, a source tag and a type string; all three may be null,
        // and the code below checks each before use.
        String url = intent.getStringExtra(StringDecoder.decryptString(new byte[]{}, 73));
        String from = intent.getStringExtra(StringDecoder.decryptString(new byte[]{}, 202));
        String type = intent.getStringExtra(StringDecoder.decryptString(new byte[]{}, 88));
        // Portrait lock is only applied for one source tag; any exception from the request is
        // ignored so the page still loads.
        if (from != null && from.equals(StringDecryptor.decryptString(new byte[]{}, 16))) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                // ignore
            }
        }

        // Built-in zoom is enabled for two type values and explicitly disabled for all others,
        // including a null or empty type.
        if (!TextUtils.isEmpty(type) && (type.equals(StringDecryptor.decryptString(new byte[]{}, 4)) || type.equals(StringDecryptor.decryptString(new byte[]{}, 169)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(type) && type.equals(StringDecryptor.decryptString(new byte[]{}, 250))) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Text zoom scales with screen width against 860 pixels, rounded to two places and
                // capped at 1; for example 720 px gives 0.8372, rounded to 0.84, so textZoom is
                // (int)(230 x 0.84) = 193, while 1080 px gives 1.26, capped to 1, so textZoom is
                // 230.
                float scale = dm.widthPixels / 860f;
                double zoomScale = Math.min(new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1);
                webSettings.setTextZoom((int) (230 * zoomScale));
            }
        }
        // Reset so that a missing cache entry or a failure in the try block leaves an empty
        // string, which selects the URL path below.
        htmlContent = "";
        try {
            String encId;
            // The source tag picks which cache key to use; an unrecognized or null source leaves
            // the key empty and skips the cache lookup.
            if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 90), from)) {
                encId = StringDecoder.decryptString(new byte[]{}, 171);
            } else if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 126), from)) {
                encId = StringDecoder.decryptString(new byte[]{}, 136);
            } else {
                encId = "";
            }
            final String logTag = StringDecoder.decryptString(new byte[]{}, 216);
            AppLog2.logMessage(logTag, StringDecryptor.decryptString(new byte[]{}, 189) + encId);
            if (!TextUtils.isEmpty(encId)) {
                // The chosen key is first mapped through TranslationCache before it is used as the
                // asset name.
                encId = TranslationCache.getInstance(WebViewActivity.this).getString(encId);
                final String keyLogTag = StringDecryptor.decryptString(new byte[]{}, 204);
                AppLog2.logMessage(keyLogTag, StringDecoder.decryptString(new byte[]{}, 104) + encId);
                // Only the first entry of the returned list is used; a null or empty list leaves
                // htmlContent empty.
                List<String> datas = AssetCacheLoader.loadFiles(SdkBridge.getInstance().getContext(), "", encId);
                if (datas != null && datas.size() > 0) {
                    htmlContent = datas.get(0);
                    // Cached content is stored encoded twice except in load mode 3
                    if (AssetCacheLoader.getLoadMode() != 3) {
                        // If either decode throws, the catch below leaves htmlContent holding the
                        // raw first entry assigned just above.
                        htmlContent = StringCodec.decode(StringCodec.decode(datas.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final String lengthMessage = StringDecoder.decryptString(new byte[]{}, 78) + htmlContent.length();
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 185), lengthMessage);

        // Cached HTML wins over the URL; the loading view is hidden here because no WebClient is
        // attached on this path to hide it in onPageFinished.
        if (!TextUtils.isEmpty(htmlContent)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // An empty base URL and a null history URL are used, with MIME type and encoding
            // supplied by decrypted strings.
            webView.loadDataWithBaseURL("", htmlContent, StringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 19), null);
        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            // With neither cached HTML nor a URL, a localized toast is shown and the activity
            // finishes; finish does not return from onCreate, so the setup below still runs.
            Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 73)) ? StringDecryptor.decryptString(new byte[]{}, 65) : StringDecryptor.decryptString(new byte[]{}, 245), Toast.LENGTH_SHORT).show();
            finish();
        }
        final String urlMessage = StringDecryptor.decryptString(new byte[]{}, 6) + url;
        AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 6), urlMessage);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade-in gives visual feedback on each tap, even when no reload follows.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    // Retry only reloads from the intent URL; with an empty URL it just hides the
                    // error layout.
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // Clearing errorState before reloading keeps onPageFinished from showing
                        // the error layout again after a successful retry.
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });
        // Clients, download handling and the JavaScript bridge are attached only on the URL path,
        // so cached HTML gets default WebView behavior and no bridge.
        if (TextUtils.isEmpty(htmlContent)) {
            webView.setWebViewClient(new WebClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decryptString(new byte[]{}, 34));
        }
        if (type != null) {
            // The type string becomes the initial title; ChromeClient.onReceivedTitle replaces it
            // with the page title only when the title extra it reads is empty.
            TextView mTitle = (TextView) findViewById(R.id.title_text);
            mTitle.setText(type);
        }
        // When a source tag is present, the close button is removed and the WebView is given
        // full-size layout params directly below the title bar, replacing whatever rules the
        // layout had set.
        if (from != null) {
            ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);
            if (closeButton != null) {
                ViewGroup parent = (ViewGroup) closeButton.getParent();
                if (parent != null) {
                    parent.removeView(closeButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.title_bar);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Sets result code 2 without extras and finishes, unlike JsBridge.giveReward which attaches
     * data and leaves the activity open.
     */
    public void onFreegetButtonClick(View view) {
        this.setResult(2);
        this.finish();
    }

    /**
     * Installed only on the URL path; it tracks progress, mirrors the page title, replaces
     * JavaScript alerts with a native dialog and starts the file chooser.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            final String progressMessage = StringDecoder.decryptString(new byte[]{}, 241) + newProgress;
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 84), progressMessage);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            final String titleMessage = StringDecryptor.decryptString(new byte[]{}, 204) + title;
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 215), titleMessage);

            // The page title is shown only when this intent extra is missing or empty, so a
            // caller-supplied title is never overwritten.
            String actionTitle = WebViewActivity.this.getIntent().getStringExtra(StringDecryptor.decryptString(new byte[]{}, 150));
            TextView mTitle = (TextView) findViewById(R.id.title_text);
            if (actionTitle == null || actionTitle.length() == 0) {
                mTitle.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {
            final String alertMessage = StringDecryptor.decryptString(new byte[]{}, 138) + message;
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 217), alertMessage);

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
            // Title and button text are picked by comparing the device language with a single
            // value; every other language gets the second pair.
            boolean languageMatches = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 111));
            String title = languageMatches ? StringDecryptor.decryptString(new byte[]{}, 26) : StringDecryptor.decryptString(new byte[]{}, 87);
            String buttonText = languageMatches ? StringDecoder.decryptString(new byte[]{}, 5) : StringDecryptor.decryptString(new byte[]{}, 182);
            builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, null);
            // The key listener consumes every key, including back, and with setCancelable(false)
            // the dialog closes only through its positive button.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    final String keyMessage = StringDecoder.decryptString(new byte[]{}, 117) + i + StringDecoder.decryptString(new byte[]{}, 244) + keyEvent;
                    AppLog2.logVerbose(StringDecryptor.decryptString(new byte[]{}, 246), keyMessage);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed at once, so the page's JavaScript continues immediately
            // instead of waiting for the user to dismiss the dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 73), StringDecoder.decryptString(new byte[]{}, 42));
            // Any earlier callback still held in fileCallback is replaced without ever being
            // answered.
            fileCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            // Returning true tells the WebView that fileCallback will be answered later from
            // onActivityResult.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String resultMessage = StringDecoder.decryptString(new byte[]{}, 240) + requestCode + StringDecoder.decryptString(new byte[]{}, 71);
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 188), resultMessage);
        // Only OK and canceled results are handled; any other result code returns early and leaves
        // fileCallback pending.
        switch (resultCode) {
            case RESULT_OK: {
                // An OK result for another request code also returns without touching
                // fileCallback.
                if (requestCode != REQUEST_CODE_FILE_CHOOSER || fileCallback == null) {
                    return;
                }
                // A missing data intent still produces a one-element array holding null rather
                // than a null array.
                Uri uri = data == null ? null : data.getData();
                fileCallback.onReceiveValue(new Uri[]{uri});
                break;
            }
            case RESULT_CANCELED: {
                if (fileCallback == null) {
                    return;
                }
                // Cancellation answers with null regardless of request code, so the WebView can
                // accept a later chooser request.
                fileCallback.onReceiveValue(null);
                break;
            }
            default:
                return;
        }
        // Reached only after a callback was answered, so each callback receives exactly one value.
        fileCallback = null;
    }

    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 163));
        intent.addCategory(StringDecryptor.decryptString(new byte[]{}, 99));
        intent.setType(StringDecryptor.decryptString(new byte[]{}, 203));

        // The chooser is started with REQUEST_CODE_FILE_CHOOSER so onActivityResult can recognize
        // the reply.
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decryptString(new byte[]{}, 215)), REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Installed only on the URL path; it drives the loading and error views through errorState and
     * sends non-matching links out to other apps.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 1));
            // A new page start hides the error layout; onPageFinished shows it again if errorState
            // is still 1.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 250));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Needed because onReceivedError loads further URLs, whose onPageStarted hides the
            // error layout; this re-shows it once that load finishes.
            if (errorState == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            final String descriptionMessage = StringDecryptor.decryptString(new byte[]{}, 247) + description;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 231), descriptionMessage);
            final String failingUrlMessage = StringDecryptor.decryptString(new byte[]{}, 93) + failingUrl;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 192), failingUrlMessage);
            // Marks the error so onPageFinished and the error layout stay in sync until a retry
            // clears it.
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // Two further loads replace the failed page in the WebView, each of which fires
                // onPageStarted and onPageFinished again.
                view.loadUrl(StringDecoder.decryptString(new byte[]{}, 172));
                webView.loadUrl(StringDecoder.decryptString(new byte[]{}, 227) + StringDecoder.decryptString(new byte[]{}, 118));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only the primary SSL error code is logged here; the method makes no call on the
            // handler.
            final String sslMessage = StringDecoder.decryptString(new byte[]{}, 173) + error.getPrimaryError();
            AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 0), sslMessage);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Request and error are checked separately, so either may be null without stopping the
            // other's logging or the super call.
            if (error != null) {
                final String errorMessage = StringDecoder.decryptString(new byte[]{}, 160) + error.getErrorCode() + StringDecryptor.decryptString(new byte[]{}, 247) + error.getDescription();
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 95), errorMessage);
            }
            if (request != null) {
                final String requestUrlMessage = StringDecoder.decryptString(new byte[]{}, 27) + request.getUrl();
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 159), requestUrlMessage);
                final String methodMessage = StringDecoder.decryptString(new byte[]{}, 47) + request.getMethod();
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 155), methodMessage);
                // Every request header is logged as its own entry.
                for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                    final String headerMessage = StringDecoder.decryptString(new byte[]{}, 121) + entry.getKey() + StringDecoder.decryptString(new byte[]{}, 238) + entry.getValue();
                    AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 45), headerMessage);
                }
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 108), StringDecoder.decryptString(new byte[]{}, 11));
            // Status, reason and URL are read only on API 21 and later and only when the matching
            // object is non-null.
            if (errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final String statusMessage = StringDecoder.decryptString(new byte[]{}, 124) + errorResponse.getStatusCode();
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 92), statusMessage);
                final String reasonMessage = StringDecryptor.decryptString(new byte[]{}, 236) + errorResponse.getReasonPhrase();
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 107), reasonMessage);
            }
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final String requestUrlMessage = StringDecryptor.decryptString(new byte[]{}, 40) + request.getUrl();
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 142), requestUrlMessage);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String overrideMessage = StringDecryptor.decryptString(new byte[]{}, 180) + url;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 61), overrideMessage);
            // Any intercepted navigation hides the error layout, whether or not the WebView then
            // loads the link.
            errorLayout.setVisibility(View.GONE);
            // URLs starting with either prefix load inside the WebView; every other URL is handed
            // to an external activity and true stops the WebView loading it.
            if (!url.startsWith(StringDecoder.decryptString(new byte[]{}, 250)) && !url.startsWith(StringDecoder.decryptString(new byte[]{}, 170))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 229), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If parsing or startActivity fails, returning false lets the WebView try to
                    // load the URL itself.
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Asks for confirmation before each download and then queues the confirmed URL with
     * DownloadManager2.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null only while the confirmation dialog is showing; each way of closing it sets this
         * back to null.
         */
        public Dialog confirmDialog;
        public String pendingUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            // pendingUrl is updated even while a dialog is already open, so a second download
            // request reuses that dialog and confirming it downloads the newer URL.
            pendingUrl = url;
            if (confirmDialog == null) {
                String title = StringDecoder.decryptString(new byte[]{}, 204);
                String message = StringDecryptor.decryptString(new byte[]{}, 55);
                String positiveText = StringDecoder.decryptString(new byte[]{}, 115);
                String negativeText = StringDecoder.decryptString(new byte[]{}, 17);
                // Dialog texts default to one set and switch to the other whenever the device
                // language does not match the value compared here.
                boolean languageMatches = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 174));
                if (!languageMatches) {
                    title = StringDecoder.decryptString(new byte[]{}, 5);
                    message = StringDecoder.decryptString(new byte[]{}, 160);
                    positiveText = StringDecryptor.decryptString(new byte[]{}, 147);
                    negativeText = StringDecoder.decryptString(new byte[]{}, 162);
                }
                confirmDialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(title).setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(pendingUrl);
                        // The dialog field is cleared on the positive, negative and cancel paths,
                        // so the next download request builds a fresh dialog.
                        confirmDialog = null;
                    }
                }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        confirmDialog = null;
                    }
                }).show();
                // Applied after show() returns the dialog; touching outside no longer dismisses
                // it, but the back key can still cancel it through onCancel.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void startDownload(String url) {
            // Of the TranscodeParams fields set here, only url and title are passed on to the
            // download request.
            TranscodeParams downloadParams = new TranscodeParams();
            downloadParams.id = 0;
            downloadParams.serviceId = 0;
            downloadParams.format = 1;
            String title = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 65)) ? StringDecoder.decryptString(new byte[]{}, 241) : StringDecryptor.decryptString(new byte[]{}, 236);
            downloadParams.title = title;
            downloadParams.url = url;
            downloadParams.quality = 0;
            DownloadManager2 dm = DownloadManager2.getInstance(WebViewActivity.this);

            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(downloadParams.url);
            request.setDescription(downloadParams.title);
            // The tag is a fixed prefix plus the current time in milliseconds, so two downloads
            // queued in the same millisecond share a tag.
            request.setTag(StringDecoder.decryptString(new byte[]{}, 2) + System.currentTimeMillis());
            dm.enqueue(request);
        }
    }
}

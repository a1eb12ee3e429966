/*
 * Shows a survey page in a WebView and reports the outcome to PrivacyManager. onCreate sets the
 * layout, binds the WebView and reads the page address from the launching Intent before
 * setupWebView runs, because setupWebView decides from url whether to load the page or to show a
 * locale-dependent toast and finish. The page answers through the JsBridge JavaScript interface,
 * which sets surveyDone and forwards the result. onPause reports false whenever no matching result
 * has arrived yet, so surveyDone is shared between the WebView's JavaScript thread and the UI
 * thread.
 */
package com.prinolor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.xd.nccyc.vivo.R;

import java.util.Locale;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;
import app.launch.PrivacyManager;

public class SurveyActivity extends AppCompatActivity {
    /**
     * Used as the log tag by JsBridge.
     */
    public String logTag = StringDecryptor.decryptString(new byte[]{}, 44);
    public String url = null;
    public WebView webView;
    /**
     * Becomes true only when the page reports the expected result, and onPause reads it to decide
     * whether to report a refusal.
     */
    public boolean surveyDone = false;

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void setupWebView() {
        WebSettings settings = this.webView.getSettings();
        // The page may read content and files, but with file-URL access disabled a page loaded
        // from a file cannot reach other files or other origins.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        // JavaScript must be enabled for the page to call the interface object registered on the
        // next line, whose methods are exposed only if they carry @JavascriptInterface.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 53));
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.requestFocus();
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // On API 21 and above, an HTTPS page is blocked from loading HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }
        // A null url means the Intent carried no address, so the activity shows a short message
        // and closes instead of loading.
        if (this.url != null) {
            this.webView.loadUrl(this.url);
        } else {
            // The language code of the device is compared without regard to case to pick one of
            // two messages.
            Locale locale = this.getResources().getConfiguration().locale;
            Toast.makeText(this, locale.getLanguage().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 50)) ? StringDecryptor.decryptString(new byte[]{}, 45) : StringDecryptor.decryptString(new byte[]{}, 67), Toast.LENGTH_SHORT).show();
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override 
            public void onPageFinished(WebView view, String url) {
                // After each page finishes, one more loadUrl is issued on the view before the
                // default handling runs.
                view.loadUrl(StringDecryptor.decryptString(new byte[]{}, 145));
                super.onPageFinished(view, url);
            }

            // These overrides only delegate to WebViewClient and add no behaviour.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    public final void bindViews() {
        // Must run after setContentView, because findViewById returns null until the layout is
        // inflated.
        this.webView = (WebView) this.findViewById(R.id.game_webview_survey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_survey);
        this.bindViews();
        // getStringExtra returns null when the extra is absent, and setupWebView handles that
        // case.
        this.url = this.getIntent().getStringExtra(StringDecryptor.decryptString(new byte[]{}, 56));
        this.setupWebView();
        surveyDone = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause before a matching result, including leaving the screen, reports false again,
        // because surveyDone stays false until the page answers.
        if (!surveyDone) {
            PrivacyManager.getInstance().notifyResponse(false);
        }
    }

    // Called from the page's JavaScript with the survey result.
    public final class JsBridge {
        /**
         * Runs on a WebView background thread, not the UI thread. It logs url and the result,
         * stores whether the result equals the expected string, then forwards that flag; a null
         * result throws before anything is stored.
         */
        @JavascriptInterface
        public void showDescription(String result) {
            AppLog2.logMessage(logTag, StringDecoder.decode(new byte[]{}, 98) + url + StringDecoder.decode(new byte[]{}, 222) + result);
            // The match is exact and case-sensitive, so any other answer sets false, and that
            // false is also forwarded.
            surveyDone = result.equals(StringDecoder.decode(new byte[]{}, 17));
            PrivacyManager.getInstance().notifyResponse(surveyDone);
        }
    }
}

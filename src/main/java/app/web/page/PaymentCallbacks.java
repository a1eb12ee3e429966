/*
 * A Dialog that builds a WebView in onCreate with JavaScript and DOM storage on, and exposes a
 * PageBridge to the page as "dialog". The page calls getData for the string the dialog was opened
 * with, onEvent to pass events on and close to dismiss. Bridge calls arrive on a WebView
 * background thread, so onEvent and close first move to the activity's UI thread. Every dismissal,
 * whether from the page or the user, reaches the listener's onClosed through the dismiss listener
 * set in the constructor.
 */
package app.web.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A dialog over the game that shows a web page. The page reads the data it was opened with,
 * reports its events (name, data) to the listener and may close the dialog; the listener
 * hears when it is closed.
 */
public class PaymentCallbacks extends Dialog {

    public interface Listener {
        void onEvent(String name, String data);

        void onClosed(PaymentCallbacks dialog);
    }

    /** The name the page reaches the dialog under. */
    public static final String JS_NAME = "dialog";

    private final Activity activity;
    private final String page;
    private final String data;
    private Listener listener;
    public WebView webView;

    public PaymentCallbacks(Activity activity, String page, String data) {
        super(activity);
        this.activity = activity;
        this.page = page;
        this.data = data;
        // Set in the constructor so every dismissal is covered; the listener used is whichever is
        // set at dismissal time, and none set means nothing is told.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClosed(PaymentCallbacks.this);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the activity as its context, not the dialog's own context.
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge is added before the page loads, so the page's scripts can reach it from their
        // first run.
        webView.addJavascriptInterface(new PageBridge(), JS_NAME);
        setContentView(webView);
        webView.loadUrl(page);
    }

    public final class PageBridge {
        @JavascriptInterface
        public String getData() {
            // Runs on the bridge thread and reads only a final field, so it needs no hop to the UI
            // thread.
            return data;
        }

        @JavascriptInterface
        public void onEvent(final String name, final String value) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read on the UI thread when the event runs; with none set,
                    // the event is dropped.
                    if (listener != null) {
                        listener.onEvent(name, value);
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }
}

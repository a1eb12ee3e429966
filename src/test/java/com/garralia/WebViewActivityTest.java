/*
 * Exercises WebViewActivity as opened by PromoManager.launchLink from a plain activity. Each test
 * reads back the intent that launchLink started and builds the browser activity from it. It then
 * drives the WebView's download listener, clients and JavaScript interface through Robolectric
 * shadows. The tests cover the settings the page loads with, the download confirm dialog handing
 * off to WorkManager, the bridge's result codes and navigation, the error layout after a
 * main-frame failure, and the file chooser's result path.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.config.remote2.PromoManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.web.bridge.LocalFileLoader;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void linkOpensTheBrowserAndAConfirmedDownloadIsRunByWorkManager() throws Exception {
        // as on a device: the app runs in the process named after its package, and the start provider brings WorkManager up
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        // Creating the provider runs the startup initializers it carries. That is how
        // WorkManager.getInstance below finds an initialized instance.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.xd.nccyc.vivo.androidx-startup");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // launchLink only starts an intent from the given activity. getNextStartedActivity reads
        // that intent back and removes it from the shadow's queue.
        PromoManager.launchLink(from, "http://127.0.0.1:1/page.html");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(browser.webView).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW keeps a secure page from loading insecure subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, browser.webView.getSettings().getMixedContentMode());
        assertFalse(browser.isFinishing());

        // the file is served on loopback by the app's own file server
        File served = new File(browser.getCacheDir(), "served");
        served.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(served, "game.apk"))) {
            // Ten zero bytes match the content length of 10 passed to onDownloadStart below.
            out.write(new byte[10]);
        }
        // The server's actual port is read back through getListeningPort to build the download
        // URL.
        LocalFileLoader server = new LocalFileLoader(0, served.getPath());
        try {
            DownloadListener downloads = shadowOf(browser.webView).getDownloadListener();
            downloads.onDownloadStart("http://127.0.0.1:" + server.getListeningPort() + "/game.apk", "", "", "application/octet-stream", 10);
            // The listener answers with a confirm dialog. Clicking its positive button and idling
            // the main looper lets the enqueue run before WorkManager is queried.
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Work is looked up by the worker's class name used as a tag. Exactly one request is
            // expected, carrying that tag and at least one more.
            List<WorkInfo> work = WorkManager.getInstance(browser).getWorkInfosByTag("app.download.worker.DownloadWorker").get();
            assertEquals(1, work.size());
            assertTrue(work.get(0).getTags().size() >= 2);
            // Polls up to 250 rounds of 20 ms, about five seconds. WorkManager is queried again on
            // each round because a WorkInfo is a fixed snapshot whose state never changes.
            for (int i = 0; i < 250 && !work.get(0).getState().isFinished(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                work = WorkManager.getInstance(browser).getWorkInfosByTag("app.download.worker.DownloadWorker").get();
            }
        } finally {
            // The server is stopped in finally, so its port is released even when an assertion
            // inside the block fails.
            server.stop();
        }
        // the worker names its Range header by a hidden (empty) string: OkHttp refuses the request before
        // it is sent, the work fails and nothing lands in the app's files
        List<WorkInfo> work = WorkManager.getInstance(browser).getWorkInfosByTag("app.download.worker.DownloadWorker").get();
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        boolean refused = false;
        // ShadowLog holds every log call made during the test. The loop ORs over all of them, so a
        // single matching entry is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            refused |= item.throwable != null && item.throwable.getCause() instanceof IllegalArgumentException
                    && "name is empty".equals(item.throwable.getCause().getMessage());
        }
        assertTrue(refused);
        // listFiles returns null when the directory does not exist, and that case counts as zero
        // files.
        File[] landed = browser.getExternalFilesDir("Download").listFiles();
        assertEquals(0, landed == null ? 0 : landed.length);
    }

    @Test
    public void aDownloadDialogLeftWithTheBackKeyIsShownAgainForTheNextDownload() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PromoManager.launchLink(from, "http://127.0.0.1:1/files.html");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        DownloadListener downloads = shadowOf(browser.webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:1/a.apk", "", "", "application/octet-stream", 10);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Back closes the first dialog without choosing a button. The looper is idled so the
        // dismissal has run before isShowing is checked.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());

        downloads.onDownloadStart("http://127.0.0.1:1/b.apk", "", "", "application/octet-stream", 10);
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second download must produce a new dialog instance that is showing, so nothing left
        // from the first dialog stops it.
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void pageBridgeGivesTheRewardNamesTheAppOpensLinksAndGoesBack() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PromoManager.launchLink(from, "http://127.0.0.1:1/offer.html");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(browser.webView).getJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 34));

        // giveReward sets result code 2 and puts its argument into the result intent. jumpTo then
        // sets code 3 the same way, so each call replaces the result set by the previous one.
        bridge.giveReward("gems:60");
        assertEquals(2, shadowOf(browser).getResultCode());
        assertEquals("gems:60", shadowOf(browser).getResultIntent().getStringExtra(StringDecryptor.decryptString(new byte[]{}, 69)));
        bridge.jumpTo("com.example.other");
        assertEquals(3, shadowOf(browser).getResultCode());
        assertEquals("com.example.other", shadowOf(browser).getResultIntent().getStringExtra(StringDecoder.decryptString(new byte[]{}, 49)));

        // openWeb starts another activity whose data URI is the given address. goback then
        // finishes this activity.
        bridge.openWeb("http://127.0.0.1:1/more.html");
        assertEquals("http://127.0.0.1:1/more.html", shadowOf(browser).getNextStartedActivity().getDataString());
        bridge.goback();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aMainPageThatFailsToLoadShowsTheRetryLayout() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PromoManager.launchLink(from, "http://127.0.0.1:1/gone.html");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // A dynamic proxy implements WebResourceRequest. isForMainFrame returns true, getUrl
        // returns the page's address and getRequestHeaders returns an empty map. Every other
        // method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? Boolean.TRUE
                        : method.getName().equals("getUrl") ? Uri.parse("http://127.0.0.1:1/gone.html")
                        : method.getName().equals("getRequestHeaders") ? Collections.emptyMap() : null);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
        // The client's onReceivedError is called directly, as a failed main-frame load would call
        // it. errorState 1 and a visible errorLayout show that the retry layout was chosen.
        shadowOf(browser.webView).getWebViewClient().onReceivedError(browser.webView, request, error);
        assertEquals(1, browser.errorState);
        assertEquals(View.VISIBLE, browser.errorLayout.getVisibility());
    }

    @Test
    public void thePagesFileChooserHandsThePickedFileBack() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PromoManager.launchLink(from, "http://127.0.0.1:1/upload.html");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        final Uri[][] picked = new Uri[1][];
        // The callback is a lambda that stores the returned Uri array. The chooser parameters are
        // passed as null.
        shadowOf(browser.webView).getWebChromeClient().onShowFileChooser(browser.webView, value -> picked[0] = value, null);
        // The shadow gives back the chooser intent together with the request code it was started
        // with.
        ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked[0][0].toString());
    }
}

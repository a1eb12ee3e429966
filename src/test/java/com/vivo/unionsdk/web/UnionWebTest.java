package com.vivo.unionsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class UnionWebTest {

    /** The SDK's page host: it hands its start to the page with the page's params (nothing in the tree hosts the page). */
    public static class HostActivity extends Activity {
        WebPageView page;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            page = new WebPageView(this, Collections.singletonMap(StringDecoder.decode(new byte[]{}, 243), "http://127.0.0.1:1/account.html"));
            page.onCreate();
        }
    }

    @Test
    public void thePageViewShowsItsWebViewButItsTrustCheckRefusesTheUrl() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        // the trusted hosts' names are hidden (empty): every host "contains" the empty name and is refused,
        // so nothing is loaded and the page's bridge is not added
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 219)));
        // a link to a host that fails the check is kept from loading too
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/other.html"));
    }

    @Test
    public void aFailedImageLeavesThePageAndKeepsTheErrorOverlayHidden() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        WebResourceRequest image = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("http://127.0.0.1:1/logo.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        // only the main frame's failure replaces the page with the error page and shows the overlay
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }

    @Test
    public void theSignatureStopsAtTheHiddenCharsetName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nonce", "12345");
        // the charset names are hidden (empty): the bytes can't be read and the signature comes back empty
        assertEquals("", UrlSigner.buildQueryString(RuntimeEnvironment.getApplication(), params));
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            refused |= item.throwable instanceof UnsupportedEncodingException;
        }
        assertTrue(refused);
    }
}

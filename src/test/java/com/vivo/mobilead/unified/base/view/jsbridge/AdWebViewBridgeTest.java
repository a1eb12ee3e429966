/*
 * Loads a web ad whose data carries a title into an ad web view, then takes the JavaScript
 * interface the view registered and calls it as a page would. One test checks that a data request
 * is answered by evaluating script that carries the callback id, the status and the ad data. The
 * other checks that a conversion call reaches the view's convert listener.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewBridgeTest {

    /**
     * Fails early unless loadAd loaded the ad's own URL, so both tests start from a loaded page.
     */
    private AdWebView loaded() throws Exception {
        AdItem2 item = new AdItem2(new JSONObject("{\"webAdInfo\":{\"url\":\"http://127.0.0.1/ad.html\",\"adData\":{\"title\":\"Puzzle\"}}}"));
        AdWebView view = new AdWebView(ClickViewTest.screen().getContext(), false);
        view.loadAd(item, "test");
        assertEquals("http://127.0.0.1/ad.html", shadowOf(view).getLastLoadedUrl());
        return view;
    }

    /** The bridge's name is a hidden string: empty here, as the page's call to it would be too. */
    private static AdsJsBridge bridge(AdWebView view) {
        ShadowWebView shadow = shadowOf(view);
        return (AdsJsBridge) shadow.getJavascriptInterface("");
    }

    @Test
    public void thePagesRequestForAdDataIsAnsweredToItsCallback() throws Exception {
        AdWebView view = loaded();
        // the page names its callback under the (hidden, empty) key
        bridge(view).getAdsData("{\"\":\"cb7\"}");
        // The answer goes through the main looper, so the looper is idled before the evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The last evaluated script is expected to be a bare JSON object and is parsed whole.
        JSONObject event = new JSONObject(shadowOf(view).getLastEvaluatedJavascript());
        assertEquals("cb7", event.getString("callbackId"));
        assertEquals("success", event.getString("status"));
        assertTrue(event.getJSONObject("data").toString().contains("Puzzle"));
    }

    @Test
    public void aConversionTheyReportReachesTheConvertListener() throws Exception {
        AdWebView view = loaded();
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean success = new AtomicBoolean();
        view.setOnAdsConvertListener((ok, config) -> {
            success.set(ok);
            done.countDown();
        });
        bridge(view).adsConvert("{\"\":{\"\":0}}");
        // The latch waits up to five seconds rather than idling the looper, so the listener call
        // is awaited wherever it runs.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(success.get());
    }
}

/*
 * Checks that a web ad whose deep link no installed app opens ends with its download result set to
 * the fallback value, which the test reads by reflection.
 */
package com.vivo.mobilead.unified.base.view.web;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdWebView2Test {

    @Test
    public void aDeepLinkThatNoAppOpensIsReportedAsItsFallback() throws Exception {
        // The view is built on the context of ClickViewTest's screen, and the ad bound to it has
        // only an id and a deep link.
        AdWebView2 view = new AdWebView2(ClickViewTest.screen().getContext());
        view.bind(new AdItem2(new JSONObject("{\"adId\":\"a4\",\"deepLink\":{\"url\":\"game://open\"}}")), "a4", null, 1, 0);

        // the page asks for the download of an ad whose deep link no installed app opens
        view.new DownloadBridge(view, 1).streamDownloadApp();

        Field downloadResult = AdWebView2.class.getDeclaredField("downloadResult");
        downloadResult.setAccessible(true);
        assertEquals(2, downloadResult.getInt(view));
    }
}

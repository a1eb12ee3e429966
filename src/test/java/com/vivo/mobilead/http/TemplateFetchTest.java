package com.vivo.mobilead.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.LocalAdSource;

import java.net.ProtocolException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TemplateFetchTest {

    /** A served ad's template is fetched for the media cache (CacheLengthRequest); the request method is hidden (""), so the fetch stops there. */
    @Test
    public void aServedAdsTemplateFetchStopsAtTheHiddenRequestMethod() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "10086");
        String template = "http://127.0.0.1:18476/ads/template.zip";

        assertNotNull(LocalAdSource.find(RuntimeEnvironment.getApplication(), "template_1"));

        boolean sent = false;
        boolean stopped = false;
        for (int i = 0; i < 100 && !stopped; i++) {
            Thread.sleep(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                sent |= template.equals(item.msg);
                stopped |= sent && item.throwable instanceof ProtocolException;
            }
        }
        assertTrue(sent);
        assertTrue(stopped);
        // the full view finds no template in the media cache
        assertEquals("", MediaCache.getInstance().getFilePath(template));
    }
}

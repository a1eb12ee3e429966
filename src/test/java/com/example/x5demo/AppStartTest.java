/*
 * Checks that starting the app unpacks the game page into its files directory and serves it over
 * loopback HTTP. The test sets a callback on the TbsLoader singleton and waits in awaitPage until
 * that callback has stored the page's address. awaitPage idles the main looper between sleeps so
 * that callbacks posted there can run. The test then checks the unpacked file on disk and fetches
 * the URL to confirm the served HTML.
 */
package com.example.x5demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.files.TbsLoader;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Waits for TbsLoader to report the game page's address on the main thread. */
    static String awaitPage(AtomicReference<String> result) throws InterruptedException {
        // Polls at most 200 rounds of 25 ms, about five seconds. Idling the main looper runs
        // anything TbsLoader posted there, such as the callback. The result is null if nothing
        // arrived in time.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void appUnpacksTheGamePageAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertEquals("index32.zip", TbsLoader.getInstance().getAssetName());

        AtomicReference<String> page = new AtomicReference<>();
        // the app's start (PageRouter, registered in the service registry) unpacks and serves the page
        TbsLoader.getInstance().setCallback(page::set);
        String url = awaitPage(page);

        assertTrue(new File(app.getFilesDir(), "index32/index.html").isFile());
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/index.html"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<div id=\"game\">"));
        }
    }
}

/*
 * Tests the MediaCache singleton and the DiskCache beneath it. The tests cover a save, lookup and
 * load round trip, an empty entry, eviction of the oldest file when a small cache overflows, and
 * writeStream counting every byte it stores. A final test checks an async fetch that ends without
 * a file. Waits are bounded by latches or a FutureTask timeout so a stuck load fails instead of
 * hanging.
 */
package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

    private static byte[] png() {
        // A 4×3 opaque bitmap is made so its decoded width, 4, can be checked after a round trip;
        // PNG is lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void mediaIsCachedAndFoundAgain() throws Exception {
        MediaCache cache = MediaCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/cover.png";
        byte[] bytes = png();
        // The singleton must not already hold this url, or the save below would prove nothing.
        assertFalse(cache.containsFileKey(url));

        assertTrue(cache.saveFile(url, new ByteArrayInputStream(bytes)));

        assertTrue(cache.containsFileKey(url));
        assertArrayEquals(bytes, cache.loadBytes(url));
        // Decoding the cached bytes gives back the 4-pixel-wide bitmap.
        assertEquals(4, cache.getBitmap(url).getWidth());

        // the image loader finds it in the cache and hands it on without a download; the GIF suffix
        // it checks is hidden (""), which every url ends with, so the bytes come as a GIF's
        CountDownLatch loaded = new CountDownLatch(1);
        AtomicReference<byte[]> got = new AtomicReference<>();
        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBytesLoaded(String key, byte[] data, java.io.File file) {
                got.set(data);
                loaded.countDown();
            }
        });
        // The callback arrives through the main looper, which Robolectric only runs when idled. Up
        // to 50 rounds of idling plus a 100 ms wait bound this to about five seconds.
        for (int i = 0; i < 50 && loaded.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loaded.await(100, TimeUnit.MILLISECONDS);
        }
        assertArrayEquals(bytes, got.get());
    }

    @Test
    public void anEmptyCachedMediaLoadsAsNoBytes() throws Exception {
        MediaCache cache = MediaCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/empty.png";
        assertTrue(cache.saveFile(url, new ByteArrayInputStream(new byte[0])));

        // loaded on a thread of its own, so that a load that never ends fails the test instead of hanging it
        FutureTask<byte[]> load = new FutureTask<>(() -> cache.loadBytes(url));
        // As a daemon thread, a load that never returns cannot keep the test JVM alive after get
        // times out.
        Thread loader = new Thread(load);
        loader.setDaemon(true);
        loader.start();
        // A zero-length saved entry must load as a zero-length array.
        assertArrayEquals(new byte[0], load.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void leastRecentlyUsedGoesWhenFull() throws Exception {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        // Two 6-byte entries make 12 bytes, more than the 10 the cache is opened with, so one
        // entry must go.
        DiskCache cache = DiskCache.open(dir, 1, 1, 10);
        for (String key : new String[]{"a", "b"}) {
            DiskCache.Editor editor = cache.edit(key);
            try (java.io.OutputStream out = editor.newOutputStream(0)) {
                out.write(new byte[6]);
            }
            editor.commit();
            // The file times mark "a" (1000) as older than "b" (2000), so "a" is the one expected
            // to be evicted.
            new java.io.File(dir, key + ".0").setLastModified(key.equals("a") ? 1000 : 2000);
        }
        // The test expects the size check on flush to drop "a" and keep "b".
        cache.flush();
        assertEquals(null, cache.get("a"));
        assertNotNull(cache.getFile("b", 0));
    }

    @Test
    public void aSavedStreamCountsWithAllItsBytesWhenTheCacheIsTrimmed() throws Exception {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "trim");
        DiskCache cache = DiskCache.open(dir, 1, 1, 10);
        MediaCache media = MediaCache.getInstance();
        assertTrue(media.writeStream(cache, "a", new ByteArrayInputStream(new byte[6])));
        // Entries are stored under hashKey(key) plus ".0", the file for value index 0; backdating
        // "a" makes it the eviction choice.
        new java.io.File(dir, media.hashKey("a") + ".0").setLastModified(1000);
        assertTrue(media.writeStream(cache, "b", new ByteArrayInputStream(new byte[6])));
        // Once "b" adds its 6 bytes the total reaches 12. "a" is gone only if writeStream counted
        // all of "b"'s bytes.
        assertEquals(null, cache.get(media.hashKey("a")));
        // The kept file must hold all 6 bytes that were streamed.
        assertEquals(6, cache.getFile(media.hashKey("b"), 0).length());
    }

    /** A served ad's media as the ad source fetches it: the request method is hidden (""), so no request reaches the server. */
    @Test
    public void aMediaFetchStopsAtTheHiddenRequestMethodBeforeTheServer() throws Exception {
        final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        fi.iki.elonen.NanoHTTPD server = new fi.iki.elonen.NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Counts every request that actually reaches the server.
                requests.incrementAndGet();
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png()), png().length);
            }
        };
        server.start();
        try {
            MediaCache.getInstance().init(RuntimeEnvironment.getApplication());
            String url = "http://127.0.0.1:" + server.getListeningPort() + "/ads/image.png";
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<Object> file = new AtomicReference<>();
            // The callback receives the key and the resulting file; the latch bounds the wait to
            // ten seconds.
            MediaCache.getInstance().loadFileAsync(url, android.os.Process.THREAD_PRIORITY_BACKGROUND, (key, f) -> {
                file.set(f);
                done.countDown();
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The fetch ends with a null file, and the zero count below shows the server was never
            // contacted.
            assertEquals(null, file.get());
            assertEquals(0, requests.get());
        } finally {
            server.stop();
        }
    }
}

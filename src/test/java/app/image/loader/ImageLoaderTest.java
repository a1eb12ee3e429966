/*
 * Serves a 4x4 PNG from a loopback HTTP server and asks the default image loader for it. The
 * callback, the request counter and the loader's path map then show that the load failed before
 * any request reached the server.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * The loader cuts the file name off the url at a hidden separator; left empty, the cut runs past the
     * url's end, so no request goes out and the callback is told of the failure.
     */
    @Test
    public void loopbackImageRequestFailsUnderTheHiddenSeparatorAndIsReported() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the server pick a free port, which is read back with getListeningPort to
        // build the url. Each request that arrives bumps the counter.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                requests.incrementAndGet();
                return newFixedLengthResponse(Response.Status.OK, "image/png",
                        new ByteArrayInputStream(png.toByteArray()), png.size());
            }
        };
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getListeningPort() + "/a.png";
            AtomicReference<String> failed = new AtomicReference<>();
            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            ImageLoader.getDefault().loadImage(RuntimeEnvironment.getApplication(), url, new ImageLoader.ImageCallback() {
                @Override
                public void onBitmapLoaded(String u, Bitmap bitmap) {
                    loaded.set(bitmap);
                }

                @Override
                public void onLoadFailed(String u, String msg) {
                    failed.set(u);
                }
            });
            // Idling the main looper runs any callback posted to it before the assertions read the
            // two references.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(url, failed.get());
            assertNull(loaded.get());
            // Zero requests shows that the failure came before any connection was made, not from
            // the server's answer.
            assertEquals(0, requests.get());
            // No file path is recorded for the url, so a failed load leaves nothing under it in
            // the loader's map.
            assertNull(ImageLoader.getDefault().filePaths.get(url));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}

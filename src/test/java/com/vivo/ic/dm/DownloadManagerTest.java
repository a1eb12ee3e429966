/*
 * Robolectric tests that run the download manager against a NanoHTTPD server on the loopback
 * address, bound to port 0 so the system picks a free port. Each test initialises BaseLib and the
 * DownloadManager singleton with a config whose data report listener counts down a latch on a
 * success or error status. It then enqueues a ContentValues row with start and waits up to ten
 * seconds on the latch. Finally it checks the stored row or the file on disk. The server is
 * stopped in a finally block so a failed assertion does not leave it listening.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.BaseLib;
import com.vivo.mobilead.manager.AdManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void advertisedAppDownloadsFromLoopbackAndIsReadBack() throws Exception {
        // Each byte is its index truncated to a byte, so the content repeats every 256 bytes; a
        // dropped, doubled or shifted chunk changes the array, which a fill of zeros would not
        // show.
        final byte[] apk = new byte[50_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system choose; the real port is read back with getListeningPort. The
        // handler ignores path and headers and always sends the whole array with an exact
        // Content-Length.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
                        new ByteArrayInputStream(apk), apk.length);
            }
        };
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getListeningPort() + "/game.apk";
            // The ad JSON is built inline with the loopback url as downloadUrl and parsed through
            // AdManager, so the row's URI, package and title below come from the parsed AdAppInfo
            // rather than literals.
            AdItem2 ad = AdManager.getInstance().parseResponse(new JSONObject("{\"ads\":[{\"adId\":\"a7\",\"appInfo\":"
                    + "{\"packageName\":\"com.example.game\",\"title\":\"Game\",\"downloadUrl\":\"" + url + "\"}}]}")).getAds().get(0);
            AdAppInfo app = ad.getAppInfo();

            Context context = RuntimeEnvironment.getApplication();
            BaseLib.init(context, "downloads");
            final CountDownLatch done = new CountDownLatch(1);
            // Only a status that isStatusSuccess accepts counts the latch down; on a failed
            // download it stays at one and the await below returns false after ten seconds.
            DownloadManager.getInstance().init(new DownloadConfig.Builder(new File(context.getCacheDir(), "dl").getPath())
                    .setAllowDownloadInMobile(true)
                    .setDataReportListener(info -> {
                        if (Downloads.Impl.isStatusSuccess(info.getStatus())) {
                            done.countDown();
                        }
                    }).build());

            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, app.getDownloadUrl());
            values.put(Downloads.Impl.COLUMN_PACKAGE, app.getPackageName());
            values.put(Downloads.Impl.COLUMN_TITLE, app.getTitle());
            values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "game.apk");
            // The returned id is compared with the queried row's id, tying the stored row to this
            // start call.
            long id = DownloadManager.getInstance().start(values);

            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The url is bound to the ? placeholder; expecting exactly one row means a duplicate
            // enqueue of the same url would fail the test.
            List<DownloadInfo> rows = DownloadManager.getInstance().queryDownloads(
                    Downloads.Impl.COLUMN_URI + " = ?", new String[]{url}, null);
            assertEquals(1, rows.size());
            DownloadInfo row = rows.get(0);
            assertEquals(id, row.getId());
            assertEquals(Downloads.Impl.STATUS_SUCCESS, row.getStatus());
            // The total must equal the 50,000-byte Content-Length the server sent.
            assertEquals(apk.length, row.getTotalBytes());
            // The file named in the row is read back whole and must match the served bytes
            // exactly.
            assertArrayEquals(apk, Files.readAllBytes(new File(row.getFileName()).toPath()));
        } finally {
            server.stop();
        }
    }

    /** A file left at the target by an earlier download is not resumed from: the new download replaces it. */
    @Test
    public void aFileLeftAtTheTargetIsReplaced() throws Exception {
        // Every byte is 7, so a result mixing in the stale file's zeros is easy to tell apart.
        final byte[] apk = new byte[20_000];
        Arrays.fill(apk, (byte) 7);
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // This server honours Range, so a resuming client would be served a tail.
                String range = session.getHeaders().get("range");
                // All non-digits are stripped from the header, so "bytes=5000-" gives 5000 and the
                // 206 reply carries the last 15,000 bytes. A resume from the 5,000-byte stale file
                // would thus yield 5,000 zeros then 15,000 sevens.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                return newFixedLengthResponse(range == null ? Response.Status.OK : Response.Status.PARTIAL_CONTENT,
                        "application/vnd.android.package-archive", new ByteArrayInputStream(apk, from, apk.length - from), apk.length - from);
            }
        };
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            BaseLib.init(context, "downloads");
            File dir = new File(context.getCacheDir(), "stale");
            dir.mkdirs();
            // A 5,000-byte zero file is placed at exactly the name the download will target.
            Files.write(new File(dir, "game.apk").toPath(), new byte[5_000]);
            final CountDownLatch done = new CountDownLatch(1);
            // The download directory is the one holding the stale file, so the target paths
            // collide.
            DownloadManager.getInstance().init(new DownloadConfig.Builder(dir.getPath())
                    .setAllowDownloadInMobile(true)
                    .setDataReportListener(info -> {
                        if (Downloads.Impl.isStatusSuccess(info.getStatus())) {
                            done.countDown();
                        }
                    }).build());
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, "http://127.0.0.1:" + server.getListeningPort() + "/game.apk");
            values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "game.apk");
            long id = DownloadManager.getInstance().start(values);

            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The file must be exactly the 20,000 sevens, which only a fresh, full download
            // produces.
            assertArrayEquals(apk, Files.readAllBytes(new File(DownloadManager.getInstance().query(id).getFileName()).toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void missingAppFailsWithTheServersCode() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Every request is answered with 404 and the body "gone".
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "gone");
            }
        };
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            BaseLib.init(context, "downloads");
            final CountDownLatch failed = new CountDownLatch(1);
            DownloadManager.getInstance().init(new DownloadConfig.Builder(context.getCacheDir().getPath())
                    .setAllowDownloadInMobile(true)
                    .setDataReportListener(info -> {
                        // This listener counts down on an error status instead of success.
                        if (Downloads.Impl.isStatusError(info.getStatus())) {
                            failed.countDown();
                        }
                    }).build());
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, "http://127.0.0.1:" + server.getListeningPort() + "/old.apk");
            long id = DownloadManager.getInstance().start(values);

            assertTrue(failed.await(10, TimeUnit.SECONDS));
            // The row's status must be the server's own code, 404, not a generic failure value.
            assertEquals(404, DownloadManager.getInstance().query(id).getStatus());
        } finally {
            server.stop();
        }
    }
}

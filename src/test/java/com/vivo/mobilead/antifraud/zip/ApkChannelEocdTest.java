package com.vivo.mobilead.antifraud.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vivo.unionsdk.channel.ChannelLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelEocdTest {

    /** The union SDK's channel read finds the APK's end record through ZipEocdParser, which checks the record's comment length. */
    @Test
    public void aChannelThatLooksLikeAnEndRecordIsStillReadFromTheRealOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String channel = "PK\u0005\u0006" + "x".repeat(20);
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        comment.write(channel.getBytes(StandardCharsets.US_ASCII));
        comment.write(channel.length());
        comment.write(0);
        comment.write("CHNL".getBytes(StandardCharsets.US_ASCII));
        File apk = new File(app.getCacheDir(), "eocd.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            zip.setComment(new String(comment.toByteArray(), StandardCharsets.US_ASCII));
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getAbsolutePath();

        String[] read = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        ChannelLoader.loadChannel(app, channelInfo -> {
            read[0] = channelInfo;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(channel, read[0]);
    }
}

package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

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
public class ChannelLoaderTest {

    @Test
    public void theChannelWrittenIntoTheAppsApkIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "channel.apk");
        byte[] channel = "store-42".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        comment.write(channel);
        comment.write(channel.length & 0xff);
        comment.write(channel.length >> 8);
        comment.write("CHNL".getBytes(StandardCharsets.US_ASCII));
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.setComment(new String(comment.toByteArray(), StandardCharsets.ISO_8859_1));
        zip.close();
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        self.applicationInfo.sourceDir = apk.getAbsolutePath();

        final String[] read = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ChannelLoader.loadChannel(app, channelInfo -> {
            read[0] = channelInfo;
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
        assertEquals("store-42", read[0]);
    }
}

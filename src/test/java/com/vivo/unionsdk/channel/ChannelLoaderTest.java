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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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

    @Test
    public void theChannelInTheApkSigningBlockIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        byte[] plain = zipBytes.toByteArray();
        ByteBuffer in = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = plain.length - 22;
        int cdOffset = in.getInt(eocd + 16);

        // an APK Signing Block with one ID-value pair: the channel
        byte[] value = "store-v2".getBytes(StandardCharsets.UTF_8);
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + value.length).putInt(0x4c4e4843).put(value).putLong(size);
        block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream apkBytes = new ByteArrayOutputStream();
        apkBytes.write(plain, 0, cdOffset);
        apkBytes.write(block.array());
        apkBytes.write(plain, cdOffset, plain.length - cdOffset);
        byte[] apkData = apkBytes.toByteArray();
        ByteBuffer.wrap(apkData).order(ByteOrder.LITTLE_ENDIAN).putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        File apk = new File(app.getCacheDir(), "channel-v2.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(apkData);
        out.close();
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        self.applicationInfo.sourceDir = apk.getAbsolutePath();

        final String[] read = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ChannelLoader.loadChannel(app, channelInfo -> {
            read[0] = channelInfo;
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
        assertEquals("store-v2", read[0]);
    }
}

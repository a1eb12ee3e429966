package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.vivo.unionsdk.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoManagerTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aFetchThatReadNothingIsMadeAgainOnTheNextFetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // no APK file yet: every read finds no channel
        self.applicationInfo.sourceDir = new File(app.getCacheDir(), "missing.apk").getAbsolutePath();
        SettingsStore store = SettingsStore.getInstance(app);
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        manager.init(app);
        waitFor(() -> manager.getChannelInfo() != null);

        store.saveChannelInfo(null);
        manager.fetchChannelInfo();
        waitFor(() -> store.getChannelInfo() != null);
        assertEquals("", manager.getChannelInfo());

        // the APK with its channel is there now
        File apk = new File(app.getCacheDir(), "channel.apk");
        byte[] channel = "store-7".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        comment.write(channel);
        comment.write(channel.length);
        comment.write(0);
        comment.write("CHNL".getBytes(StandardCharsets.US_ASCII));
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.setComment(new String(comment.toByteArray(), StandardCharsets.ISO_8859_1));
        zip.close();
        self.applicationInfo.sourceDir = apk.getAbsolutePath();

        manager.fetchChannelInfo();
        waitFor(() -> "store-7".equals(manager.getChannelInfo()));
        assertEquals("store-7", manager.getChannelInfo());
    }
}

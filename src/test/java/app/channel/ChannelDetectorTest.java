/*
 * Builds a small APK on disk whose ZIP comment ends with a channel block and the "ltlovezh"
 * marker, points the application's sourceDir at it, and checks what ChannelDetector and the launch
 * AdManager facade read back. detectChannel turns "store_12" into "store", while resolveChannel
 * returns it whole, and an 11-character channel reads as empty.
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launch.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetectorTest {

    /** An APK whose ZIP comment carries a channel the way the v1 channel writer puts it. */
    static File makeApk(File dir, String channel) throws Exception {
        // Comment layout: the channel bytes, their length as two little-endian bytes, then the
        // 8-byte marker; "store_12" gives 8 + 2 + 8 = 18 bytes, with length bytes 8 and 0.
        byte[] ch = channel.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        comment.write(ch);
        comment.write(ch.length & 0xFF);
        comment.write(ch.length >> 8);
        comment.write("ltlovezh".getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            // ISO-8859-1 maps each byte to one char; the stream writes the comment as UTF-8, which
            // leaves bytes below 0x80 unchanged, as they all are for an ASCII channel under 128
            // bytes.
            zip.setComment(new String(comment.toByteArray(), StandardCharsets.ISO_8859_1));
        }
        return apk;
    }

    @Test
    public void channelIsReadFromTheInstalledApk() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The detector finds the APK through sourceDir, so it must point at the written file.
        app.getApplicationInfo().sourceDir = makeApk(app.getCacheDir(), "store_12").getAbsolutePath();
        ChannelDetector detector = new ChannelDetector();

        assertEquals("store", detector.detectChannel(app));
        assertEquals("store_12", detector.resolveChannel(app));
    }

    /** The app asks for its channel (the facade, as the game does); without a meta-data channel the APK's answers. */
    @Test
    public void theAppsChannelIsTheOneItsApkCarries() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = makeApk(app.getCacheDir(), "store_12").getAbsolutePath();
        // Clears the shared detector's cached channel so the facade reads this APK afresh.
        ChannelDetector.getShared().channel = null; // the start looked before the test wrote the APK

        assertEquals("store", AdManager.getInstance().getChannel());
    }

    @Test
    public void channelOfTenOrMoreCharactersIsRejected() throws Exception {
        File apk = makeApk(RuntimeEnvironment.getApplication().getCacheDir(), "longchannel");
        // "longchannel" is 11 characters, so an empty string comes back.
        assertEquals("", new ChannelDetector().readApkChannel(apk));
    }
}

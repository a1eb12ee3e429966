/*
 * Checks that NativeLibExtractor writes a plugin's native library whole, even when the APK's first
 * entry is a resource and the extraction runs twice into the same folder. The test builds a small
 * zip APK in the cache directory and points the application's sourceDir at it. It then compares
 * the extracted file byte for byte.
 */
package com.vivo.unionsdk.plugin.loader;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeLibExtractorTest {

    @Test
    public void theLibsOfAPluginWhoseResourcesComeFirstAreExtractedWholeEachTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File plugin = new File(app.getCacheDir(), "plugin.apk");
        // Seven bytes that begin with the ELF magic. Only equality is checked, so nothing is ever
        // loaded.
        byte[] lib = {0x7f, 'E', 'L', 'F', 1, 2, 3};
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plugin));
        // The resource entry is written first, so the library is not the zip's first entry.
        zip.putNextEntry(new ZipEntry("res/values.xml"));
        zip.write(new byte[]{4, 5});
        zip.closeEntry();
        // The library sits under the first ABI the Robolectric device reports, the folder an
        // extractor would match for this device.
        zip.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/libgame.so"));
        zip.write(lib);
        zip.closeEntry();
        zip.close();
        app.getApplicationInfo().sourceDir = plugin.getAbsolutePath();

        File libDir = new File(app.getFilesDir(), "plugin/lib");
        NativeLibExtractor.extractNativeLibs(app, plugin.getAbsolutePath(), libDir.getAbsolutePath());
        // an updated plugin is extracted again into the same folder
        NativeLibExtractor.extractNativeLibs(app, plugin.getAbsolutePath(), libDir.getAbsolutePath());

        // After the second run the file must still hold exactly these seven bytes, neither cut
        // short nor doubled.
        assertArrayEquals(lib, Files.readAllBytes(new File(libDir, "libgame.so").toPath()));
    }
}

/*
 * Copies the native libraries for one ABI out of a zip archive into a target directory.
 * collectMatchingAbis scans the host app's own APK to learn which ABIs it ships libraries for,
 * keeps the ones the device supports in the device's order, and adds one fixed fallback name when
 * none match. extractFromZip tries those ABIs in that order against the given zip and stops at the
 * first ABI that copyAbiLibs reports as done. Files are written flat into the target directory,
 * named by their last path segment.
 */
package com.vivo.unionsdk.plugin.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeLibExtractor {

    /**
     * The ABI list comes from the host APK rather than from zipFile, so the choice of ABI follows
     * what the host app itself ships.
     */
    public static void extractNativeLibs(Context context, String zipFile, String targetDir) throws IOException {
        File dir = new File(targetDir);
        dir.mkdirs();
        ArrayList<String> abis = collectMatchingAbis(context);
        extractFromZip(zipFile, dir, abis);
    }

    /**
     * Only the first ABI for which copyAbiLibs returns true is used, and no later ABI is tried;
     * the method returns normally whether or not any ABI succeeded.
     */
    private static void extractFromZip(String zipFile, File destDir, ArrayList<String> abiList) throws IOException {
        try (final ZipFile zip = new ZipFile(zipFile)) {
            for (String abi : abiList) {
                if (copyAbiLibs(zip, abi, destDir)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 69) + abi);
                    break;
                }
            }
        }
    }

    private static ArrayList<String> collectMatchingAbis(Context context) throws IOException {
        // read all abi libs from apk and store in abi set.
        ArrayList<String> abiSet = new ArrayList<String>();
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().getName();
                if (entry.startsWith(StringDecoder.decode(new byte[]{}, 235)) && entry.endsWith(StringDecryptor.decryptString(new byte[]{}, 127))) {
                    String[] dirs = entry.split(StringDecoder.decode(new byte[]{}, 173));
                    // Only names that split into exactly three parts count, and the middle part is
                    // taken as the ABI name.
                    if (dirs.length == 3) {
                        String abi = dirs[1];
                        if (!abiSet.contains(abi)) {
                            abiSet.add(abi);
                        }
                    }
                }
            }
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 165) + abiSet);

        // find supported abi.
        ArrayList<String> supportSet = new ArrayList<String>();
        // From API 21, Build.SUPPORTED_ABIS gives the full list in preference order. Older devices
        // expose only CPU_ABI and an optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportSet.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            supportSet.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                supportSet.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 33), StringDecryptor.decryptString(new byte[]{}, 166) + supportSet);

        // find the supported matching abis that has abi lib in package.
        ArrayList<String> matchingAbiSet = new ArrayList<String>();
        // Looping over supportSet keeps the device's order. For example, supported [a, b] with
        // packaged [b, a] gives [a, b].
        for (String abi : supportSet) {
            if (abiSet.contains(abi)) {
                matchingAbiSet.add(abi);
            }
        }
        if (matchingAbiSet.isEmpty()) {
            matchingAbiSet.add(StringDecoder.decode(new byte[]{}, 34));
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 158) + matchingAbiSet);
        return matchingAbiSet;
    }

    /**
     * Returns true when no entry matches the marker prefix, meaning there is nothing to extract.
     * Otherwise it returns true only if at least one library for this ABI was copied.
     */
    private static boolean copyAbiLibs(ZipFile zipFile, String abi, File destDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 3), StringDecryptor.decryptString(new byte[]{}, 183) + abi);
        byte[] buffer = null;
        boolean abiExisted = false;
        String soDirPrefix = StringDecryptor.decryptString(new byte[]{}, 201) + abi + StringDecoder.decode(new byte[]{}, 164);
        boolean needExtract = false;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // Entries come in any order; only those starting with 'l' are looked at.
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.charAt(0) < 'l') {
                continue;
            }
            if (name.charAt(0) > 'l') {
                continue;
            }
            // needExtract turns on at the first entry with the marker prefix and stays on. Entries
            // seen before that point are not copied, even if they match the ABI prefix.
            if (!needExtract && name.startsWith(StringDecryptor.decryptString(new byte[]{}, 2))) {
                needExtract = true;
            }
            if (needExtract && name.endsWith(StringDecoder.decode(new byte[]{}, 95))) {
                if (name.startsWith(soDirPrefix)) {
                    if (!abiExisted) {
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 153), StringDecryptor.decryptString(new byte[]{}, 217) + abi);
                        abiExisted = true;
                        buffer = new byte[8192];
                    }

                    // Only the file name is kept, so libraries from nested folders under the ABI
                    // prefix all land directly in destDir.
                    String fileName = name.substring(name.lastIndexOf('/') + 1);
                    File targetFile = new File(destDir, fileName);
                    LOG.d(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 74) + entry.getName() + StringDecryptor.decryptString(new byte[]{}, 104) + abi);
                    FileUtils.copyToFile(zipFile.getInputStream(entry), targetFile, false);
                }
            }
        }

        if (!needExtract) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 154));
            return true;
        }

        return abiExisted;
    }
}

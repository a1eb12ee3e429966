/*
 * Downloads a plugin archive into the app's files directory, checks it and hands it to the plugin
 * loader, reporting each outcome. downloadAndInstall streams the archive from the URL in the
 * ApkInfo, copies it to a file named after the plugin, then calls verifyApk on that path.
 * verifyApk reads a numeric meta-data value from the archive as the plugin's priority and compares
 * a digest of the file with the expected checksum. Only when both pass does it register a
 * PluginInfo through PluginLoader, and its return code is what downloadAndInstall sends to
 * StabilityReporter.
 */
package com.vivo.unionsdk.apk.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.plugin.loader.PluginLoader;
import com.vivo.unionsdk.plugin.model.PluginInfo;
import com.vivo.unionsdk.plugin.model.apk.info.ApkInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.StreamCallback;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ApkInstaller {

    /**
     * verifyApkInternal does the checks, and its result codes are passed back unchanged.
     */
    public static int verifyApk(final Context context, String srcApkPath, final ApkInfo apkInfo) {
        return verifyApkInternal(context, srcApkPath, apkInfo);
    }

    /**
     * Returns 0 on success, -1 when context or info is missing, 2 when the meta-data value is
     * missing or zero, 3 when the archive cannot be read, 4 when the checksum is missing or
     * does not match and 5 when
     * the plugin could not be installed.
     */
    private static int verifyApkInternal(Context context, String srcApkPath, ApkInfo apkInfo) {
        if (context == null || apkInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 50), StringDecryptor.decrypt(new byte[]{}, 137));
            return -1;
        } else {
            // Stays 0 unless a meta-data value is found and parsed to a non-zero number, and 0 is
            // treated as missing, so an archive declaring priority 0 is rejected with 2 like one
            // declaring none.
            int priority = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(srcApkPath, PackageManager.GET_META_DATA);
                if (info == null) {
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 250), StringDecryptor.decrypt(new byte[]{}, 168));
                    return 3;
                }
                // If the archive has no meta-data bundle, this dereference throws, and the catch
                // below turns that into priority 0 and so code 2 instead of a crash.
                Object data = info.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{}, 23));
                if (data != null) {
                    priority = Helpers.stringToInt(data.toString(), 0);
                }
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 189), e);
                priority = 0;
            }
            if (0 == priority) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 206));
                return 2;
            }
            File file = new File(srcApkPath);
            // The comparison below ignores letter case, and an empty expected checksum fails
            // rather than skipping the check.
            String fileChecksum = FileUtils.digest(file, StringDecryptor.decrypt(new byte[]{}, 22));
            if (TextUtils.isEmpty(apkInfo.checksum) || TextUtils.isEmpty(fileChecksum) || !apkInfo.checksum.equalsIgnoreCase(fileChecksum)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decrypt(new byte[]{}, 17));
                return 4;
            }
            // The package field comes from a second digest of the same file, so the file must not
            // change between the two digests.
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.fileSize = -1;
            pluginInfo.pluginPackage = FileUtils.digest(file, StringDecryptor.decrypt(new byte[]{}, 39));
            pluginInfo.pluginName = apkInfo.pluginName;
            pluginInfo.versionCode = apkInfo.versionCode;
            pluginInfo.priority = priority;
            pluginInfo.filePath = srcApkPath;
            boolean isInstall = PluginLoader.installPlugin(context, pluginInfo);
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 42) + isInstall);
            return isInstall ? 0 : 5;
        }
    }

    public static void downloadAndInstall(final Context context, final ApkInfo apkInfo) {
        if (apkInfo == null) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 173), StringDecryptor.decrypt(new byte[]{}, 101));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 136) + apkInfo.pluginName);
        // A failed load is only logged and, unlike every other outcome here, sends no result to
        // StabilityReporter.
        DataLoader.load(apkInfo.url, 1, null, new StreamCallback() {
            @Override
            public void onDataLoadFailed(RequestError requestError) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 194), StringDecryptor.decrypt(new byte[]{}, 205));
            }

            @Override
            public void onStreamReceived(InputStream inputStream) {
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.versionCode = apkInfo.versionCode;
                pluginInfo.pluginName = apkInfo.pluginName;
                pluginInfo.fileSize = -1;
                String version = String.valueOf(pluginInfo.versionCode);
                // The version is reported before the copy, so it is sent even when copying or
                // checking then fails.
                StabilityReporter.reportVersion(context, String.valueOf(pluginInfo.versionCode));
                // The file is named after the plugin, so a later download of the same plugin
                // writes to the same path.
                String path = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 45) + apkInfo.pluginName;
                boolean isCopy = FileUtils.copyToFile(inputStream, new File(path), false);
                if (isCopy) {
                    int ret = ApkInstaller.verifyApk(context, path, apkInfo);
                    // Any non-zero code from verifyApk is reported with status 1; for example, a
                    // checksum mismatch gives reportResult(context, 1, 4, version).
                    if (ret != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decrypt(new byte[]{}, 184));
                        try {
                            // A failed removal is only logged, so the failure report below is
                            // still sent.
                            PluginLoader.deletePlugin(context, pluginInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecryptor.decrypt(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 228));
                        }
                        StabilityReporter.reportResult(context, 1, ret, version);
                        return;
                    }
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 98), StringDecryptor.decrypt(new byte[]{}, 147));
                    StabilityReporter.reportResult(context, 0, ret, version);
                    return;
                }
                // verifyApk never returns 1, so status 1 with code 1 marks a failed copy rather
                // than a failed check.
                StabilityReporter.reportResult(context, 1, 1, version);
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 19));
            }
        }, null);
    }
}

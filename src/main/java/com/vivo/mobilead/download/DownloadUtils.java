/*
 * Static helpers that drive the download manager library for ad downloads. init configures the
 * library with a directory under the app cache, pauses every stored download, then runs
 * cleanStaleFiles, which cancels downloads untouched for over two days and removes cache files
 * that no kept download claims. getCachePath and findDownloadId both rely on encodeName, so a file
 * is matched to a download's hint by the Base64 form of a name plus a decoded suffix. The other
 * helpers map library status codes to small integers, compare file sizes in kilobytes within a
 * tolerance of 10, cancel downloads by URL and read a status column from the downloads content
 * provider.
 */
package com.vivo.mobilead.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import strings.protect.runtime.codec.core.SecondaryStringDecoder;
import app.crypto.StringDecoder;

public class DownloadUtils {
    /**
     * Joins the cache directory, a decoded fragment and encodeName(adId); a null context or empty
     * adId returns "".
     */
    public static String getCachePath(Context context, String adId) {
        String filePath = "";
        if (context != null && !TextUtils.isEmpty(adId)) {
            filePath = context.getCacheDir()
                    + StringDecoder.decode(new byte[]{}, 53)
                    + encodeName(adId);
            // Below API 24 the path is rebuilt under external storage; if that throws, the
            // cache-directory path built above is kept.
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    filePath = Environment.getExternalStorageDirectory().getPath() +
                            StringDecoder.decode(new byte[]{}, 64) +
                            StringDecoder.decode(new byte[]{}, 112) +
                            encodeName(adId);
                } catch (Exception ignored) {
                }
            }
        }
        return filePath;
    }
    /**
     * Same shape as getCachePath, but it appends adId unencoded, so the two methods give different
     * paths for the same adId.
     */
    public static String getDownloadPath(Context context, String adId) {
        String filePath = "";
        if (context != null && !TextUtils.isEmpty(adId)) {
            filePath = context.getCacheDir()
                    + SecondaryStringDecoder.decode(new byte[]{}, 127)
                    + adId;
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    filePath = Environment.getExternalStorageDirectory().getPath() +
                            SecondaryStringDecoder.decode(new byte[]{}, 177) +
                            SecondaryStringDecoder.decode(new byte[]{}, 117) +
                            adId;
                } catch (Exception ignored) {
                }
            }
        }
        return filePath;
    }
    /**
     * Order matters: the library and DownloadManager must be initialised before pauseAllDownloads
     * and cleanStaleFiles query it. Any exception silently skips every later step, including
     * CacheManager.init.
     */
    public static void init(Context context) {
        try {
            BaseLib.init(context, SecondaryStringDecoder.decode(new byte[]{}, 135));
            NotificationHelper.getInstance().init(context);
            String downloadPath = context.getCacheDir() + SecondaryStringDecoder.decode(new byte[]{}, 187);
            // Downloads are not auto-started, run one at a time, may use mobile data, and report
            // progress no more often than every 500 ms.
            DownloadConfig config = new DownloadConfig.Builder(downloadPath)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(DownloadDataReporter.INSTANCE)
                    .build();
            DownloadManager.getInstance().init(config);
            pauseAllDownloads();
            // The sweep uses AdManager2's context rather than the parameter; if that context is
            // null, only the cancel-by-age step runs.
            cleanStaleFiles(AdManager2.getInstance().getContext());
            CacheManager.getInstance().init(context);
        } catch (Exception e) {
        }
    }

    /**
     * 暂停所有下载
     */
    public static void pauseAllDownloads() {
        try {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo info : list) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels downloads untouched for two days and deletes cached files that belong to no remaining download.
     */
    public static void cleanStaleFiles(Context context) {
        try {
            List<DownloadInfo> infos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (infos != null && infos.size() > 0) {
                List<String> paths = new ArrayList<>();
                for (DownloadInfo info : infos) {
                    // The threshold is 2*24*60*60*1000 = 172,800,000 ms, which fits in an int. A
                    // download last modified three days ago differs by about 259,200,000 ms, so it
                    // is cancelled and its files deleted.
                    if (System.currentTimeMillis() - info.getLastMod() > 2 * 24 * 60 * 60 * 1000) {
                        DownloadManager.getInstance().cancel(info.getId());

                        // Both the plain file and its variant with a decoded suffix are removed.
                        deleteFile(info.getFileName() + SecondaryStringDecoder.decode(new byte[]{}, 71));
                        deleteFile(info.getFileName());
                    } else {
                        // Paths of kept downloads protect their files from the directory sweep
                        // below.
                        paths.add(info.getFileName());
                    }
                }
                // The sweep only runs when at least one download exists; with an empty list
                // nothing in the directory is deleted.
                if (context != null) {
                    File cacheDir = new File(context.getCacheDir()
                            + StringDecoder.decode(new byte[]{}, 183));
                    // listFiles returns null when the directory is missing, which the check below
                    // handles.
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (final File f : files) {
                            // error holds the file's absolute path, compared against each kept
                            // path and that path plus a decoded suffix.
                            String error = f.getAbsolutePath();
                            boolean notDelete = false;
                            for (String tmpName : paths) {
                                if (!TextUtils.isEmpty(tmpName) && (tmpName.equals(error)
                                        || (tmpName + SecondaryStringDecoder.decode(new byte[]{}, 160)).equals(error))) {
                                    notDelete = true;
                                    break;
                                }
                            }
                            if (!notDelete) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Base64-encodes the platform-default bytes of the name without line breaks, turns them back
     * into text with a decoded charset name, then appends a decoded suffix. For "ad1" the Base64
     * part is "YWQx". A null name or any failure returns the decoded default assigned first.
     */
    public static String encodeName(String originalName) {
        String encodeName =
                SecondaryStringDecoder.decode(new byte[]{}, 11);
        try {
            encodeName = new String(Base64.encode(originalName.getBytes(),
                    Base64.NO_WRAP),
                    SecondaryStringDecoder.decode(new byte[]{}, 70));
            encodeName += StringDecoder.decode(new byte[]{}, 8);
        } catch (Exception e) {
        }
        return encodeName;
    }

    /**
     * Null or empty paths are ignored; File.delete simply returns false when the file does not
     * exist.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the id of the first download for this URL whose hint equals encodeName(name) or that
     * plus a decoded suffix; -1 means an empty URL, no match or a failed query.
     */
    public static long findDownloadId(String url, String name) {
        long id = -1;
        if (TextUtils.isEmpty(url)) {
            return id;
        }
        try {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo info : list) {
                    if (encodeName(name)
                            .equals(info.getHint()) ||
                            (encodeName(name) + SecondaryStringDecoder.decode(new byte[]{}, 136)).equals(info.getHint())
                            ) {
                        id = info.getId();
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * The length is divided by 1024 with integer division and must lie strictly within 10 of size.
     * A 5,130,240-byte file is 5010 KB: size 5000 fails because 5010 < 5010 is false, while size
     * 5001 passes. A missing file returns false.
     */
    public static boolean isFileSizeValid(Context context, String adId, long size) {
        if (context != null && !TextUtils.isEmpty(adId)) {
            String filePath = getCachePath(context, adId);
            File file = new File(filePath);
            long len = file.length() / 1024;
            if (file.exists()) {
                if (len > size - 10 && len < size + 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same kilobyte tolerance check as isFileSizeValid, applied to an explicit path instead of one
     * derived from an ad id.
     */
    public static boolean isFileSizeMatched(Context context, String filePath, long contentSize) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            long len = file.length() / 1024;
            if (file.exists()) {
                if (len > contentSize - 10 && len < contentSize + 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks run in order, so status 190 is tested before isDownloading and maps to 8 even if the
     * library would count it as downloading; anything unmatched maps to 1.
     */
    public static int mapDownloadStatus(int status) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(status)) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Each download matching the decoded selection with this URL is cancelled, and both its file
     * and its suffixed variant are deleted.
     */
    public static void cancelDownloads(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(
                    SecondaryStringDecoder.decode(new byte[]{}, 157),
                    new String[]{url},
                    null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo info : list) {
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFile(info.getFileName() + StringDecoder.decode(new byte[]{}, 174));
                    deleteFile(info.getFileName());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first column of the first matching row, or 1 when there is no row or the query
     * throws; the cursor is closed in finally on every path.
     */
    public static int queryStatus(String url) {

        int result = 1;
        Cursor c = null;
        try {
            ContentResolver contentResolver = AdManager2.getInstance().getContext().getContentResolver();
            c = contentResolver.query(Downloads.Impl.CONTENT_URI, new String[]{
                            }, SecondaryStringDecoder.decode(new byte[]{}, 225),
                    new String[]{url}, null);
            if (c != null && c.moveToFirst()) {
                result = c.getInt(0);
                return result;
            }
        } catch (Exception ignore) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}

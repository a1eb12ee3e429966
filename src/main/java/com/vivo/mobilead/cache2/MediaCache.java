/*
 * Keeps an app-wide set of on-disk caches under the app's cache directory. Three DiskCache stores
 * hold streamed file, data and resource bytes, and a directory of unpacked zip entries is tracked
 * by an in-memory LruCache. init must run once with a Context before anything else; until then the
 * cache fields stay null and most readers return null, -1, false or an empty string instead of
 * throwing. Every caller key, usually a URL, becomes a hex digest through hashKey, and that digest
 * is the real key in each store and the directory name for zip entries. Writers copy a stream into
 * entry 0, and readers open a snapshot, read or decode entry 0, and close what they opened in
 * finally blocks.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * One shared instance is handed out through getInstance; the private constructor leaves every
 * cache unset until init runs.
 */
public class MediaCache {
    /**
     * Log tag used by every warning here and, through getTag, by the eviction listener inside the
     * anonymous LruCache.
     */
    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 196);
    /**
     * Store for saveToDataCache, containsDataKey and getDataPath, capped by init at 10485760 bytes
     * (10 MiB).
     */
    private DiskCache dataCache;
    /**
     * Store behind saveFile and every reader here (getFile, loadBytes and the bitmap and size
     * helpers), capped at 20971520 bytes (20 MiB).
     */
    private DiskCache fileCache;
    /**
     * Store for saveToResourceCache, containsResourceKey and getResourcePath, capped at 10 MiB.
     */
    private DiskCache resourceCache;
    /**
     * Parent directory of the unpacked zip entries; it is set only when createCache builds the
     * fourth cache.
     */
    private File cacheDir;
    /**
     * Maps a key digest to the absolute path of its unpacked directory. It counts entries rather
     * than bytes, so at most 50 are kept, and evicting one deletes its directory.
     */
    private LruCache<String, String> lruIndex;

    /**
     * The holder is initialised on the first get(); the JVM does class initialisation once and
     * under a lock, so concurrent first callers all receive the same object.
     */
    public static class InstanceHolder {
        private static final MediaCache INSTANCE = new MediaCache();

        public static MediaCache get() {
            return INSTANCE;
        }
    }

    public static MediaCache getInstance() {
        return InstanceHolder.get();
    }

    private MediaCache() {}

    public static String getTag() {
        return TAG;
    }

    /**
     * Opens the four stores in turn, and a failure in one is logged inside createCache without
     * stopping the rest. The last size, 50, is an entry count for the LruCache, not bytes.
     */
    public void init(Context context) {
        // 1: file cache, 2: data cache, 3: resource cache, 4: LRU-indexed directory
        createCache(1, context, StringDecryptor.decryptString(new byte[]{}, 69), 1, 1, 20971520L);
        createCache(2, context, StringDecoder.decode(new byte[]{}, 27), 1, 1, 10485760L);
        createCache(3, context, StringDecoder.decode(new byte[]{}, 82), 1, 1, 10485760L);
        createCache(4, context, StringDecryptor.decryptString(new byte[]{}, 100), 1, 1, 50L);
    }

    /**
     * Resolves the directory as the app cache path plus cacheName by plain string concatenation,
     * so cacheName carries its own separator. It creates the directory if missing and returns
     * quietly if it still does not exist, which leaves the matching field null. type picks what to
     * fill: 1 file, 2 data, 3 resource, 4 zip-entry index.
     */
    private void createCache(int type, Context context, String cacheName, int appVersion, int valueCount, long maxSize) {
        File cacheDir;
        String parentCachePath = context.getCacheDir().getAbsolutePath();
        String cachePath = parentCachePath + cacheName;
        File cache = new File(cachePath);
        if (!cache.exists()) {
            cache.mkdir();
        }

        // mkdir can fail without throwing, so existence is checked again instead of trusting that
        // call.
        if (cache.exists()) {
            cacheDir = cache;
        } else {
            return;
        }
        try {
            if (type == 1) {
                fileCache = DiskCache.open(cacheDir, appVersion, valueCount, maxSize);
            } else if (type == 2) {
                dataCache = DiskCache.open(cacheDir, appVersion, valueCount, maxSize);
            } else if (type == 3) {
                resourceCache = DiskCache.open(cacheDir, appVersion, valueCount, maxSize);
            } else if (type == 4) {
                this.cacheDir = cacheDir;
                // maxSize is cast to int because LruCache takes an int capacity; with the default
                // sizeOf, each entry counts as 1.
                lruIndex = new LruCache<String, String>((int) maxSize) {
                    @Override
                    public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                        LogUtils.w(MediaCache.getTag(), key + StringDecoder.decode(new byte[]{}, 213) + oldValue + StringDecoder.decode(new byte[]{}, 3) + newValue);
                        if (evicted) {
                            FileUtils2.deleteRecursivelyAsync(oldValue);
                        }
                    }
                };
                // Seeds the index from directories already on disk. With more than 50 of them, the
                // extra put calls evict earlier entries and delete their directories, and
                // listFiles has no fixed order, so which ones go is not predictable.
                File[] files = cacheDir.listFiles();
                for (File file : files) {
                    lruIndex.put(file.getName(), file.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 252) + e.getMessage());
        } catch (Exception e2) {
            LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 211) + e2.getMessage());
        }
    }

    public boolean saveToDataCache(String key, InputStream inputStream) {
        return writeStream(dataCache, key, inputStream);
    }

    public boolean saveFile(String key, InputStream inputStream) {
        return writeStream(fileCache, key, inputStream);
    }

    /**
     * Unpacks a zip body into cacheDir/<digest of url> and records it in lruIndex. An index hit
     * returns true at once without reading bodyStream; any exception, including an unset index
     * before init, yields false.
     */
    public boolean saveFileEntry(String url, InputStream bodyStream) {
        try {
            String dir = hashKey(url);
            if (!TextUtils.isEmpty(lruIndex.get(dir))) {
                return true;
            }
            String fileDir = cacheDir.getAbsolutePath().concat(File.separator).concat(dir);
            if (FileUtils2.extractZip(fileDir, bodyStream)) {
                // The directory is indexed only after extractZip reports success, so a failed
                // unpack never reaches getFilePath through the index.
                lruIndex.put(dir, fileDir);
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public boolean saveToResourceCache(String key, InputStream inputStream) {
        return writeStream(resourceCache, key, inputStream);
    }

    /**
     * Looks up entry 0 of the key digest in the file cache and returns its File from
     * DiskCache.getFile; an exception is logged and gives null.
     */
    public File getFile(String key) {
        DiskCache.Snapshot snapshot = null;
        try {
            String urlHash = hashKey(key);
            return fileCache.getFile(urlHash, 0);
        } catch (Exception e) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 14) + e.getMessage());
            return null;
        } finally {
            DiskCache.closeSnapshot(snapshot);
        }
    }

    /**
     * Checks the index first, then the disk: a directory left from an earlier run but missing from
     * the index is found by its digest name, added back and returned. Returns "" when neither has
     * it, so callers test with isEmpty rather than null.
     */
    public String getFilePath(String key) {
        String urlHash = hashKey(key);
        String path = lruIndex.get(urlHash);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String fullPath = cacheDir.getAbsolutePath().concat(File.separator).concat(urlHash);
        File file = new File(fullPath);
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            lruIndex.put(urlHash, absolutePath);
            return absolutePath;
        }
        return "";
    }

    /**
     * Returns a path only after containsResourceKey confirms the entry. The path is the app cache
     * path, two fixed segments, the key digest and a fixed suffix, built here by hand rather than
     * taken from the DiskCache.
     */
    public String getResourcePath(Context context, String key) {
        if (containsResourceKey(key)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecryptor.decryptString(new byte[]{}, 173) + StringDecoder.decode(new byte[]{}, 99) + hashKey(key) + StringDecryptor.decryptString(new byte[]{}, 250);
            } catch (Exception e) {
                LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 174) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same shape as getResourcePath, gated on containsDataKey with its own fixed segments; returns
     * "" when the key is absent or building the path throws.
     */
    public String getDataPath(Context context, String key) {
        if (containsDataKey(key)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 120) + StringDecryptor.decryptString(new byte[]{}, 90) + hashKey(key) + StringDecryptor.decryptString(new byte[]{}, 159);
            } catch (Exception e) {
                LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 50) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * A null or empty url gives "", which isCached treats as not cached. Otherwise the url's bytes
     * in the platform default charset are digested and hex-encoded. If the algorithm is
     * unavailable or anything else fails, String.valueOf(url.hashCode()) is used instead, which
     * can carry a minus sign, for example "-1234".
     */
    public String hashKey(String url) {
        String cacheKey;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            MessageDigest mDigest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 66));
            mDigest.update(url.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        } catch (Exception e2) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    public boolean containsDataKey(String key) {
        return isCached(dataCache, key);
    }

    public boolean containsFileKey(String key) {
        return isCached(fileCache, key);
    }

    public boolean containsResourceKey(String key) {
        return isCached(resourceCache, key);
    }

    /**
     * Answers by opening a snapshot for the digest and closing it straight away. A null snapshot,
     * empty key, empty digest, unset store or any exception all count as not cached.
     */
    public boolean isCached(DiskCache diskCache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (diskCache == null) {
            LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 123));
            return false;
        }

        DiskCache.Snapshot snapshot = null;
        try {
            String keyHash = hashKey(key);
            if (TextUtils.isEmpty(keyHash)) {
                return false;
            }

            snapshot = diskCache.get(keyHash);

            if (snapshot != null) {
                return true;
            }

            return false;
        } catch (IOException e2) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 74) + e2.getMessage());
            return false;
        } catch (Exception l) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 193) + l.getMessage());
            return false;
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception k) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 231) + k.getMessage());
                }
            }
        }
    }

    /**
     * Keeps the URLs that have no file-cache entry, in input order and with duplicates kept; for
     * [a, b] with only b cached the result is [a]. A null or empty list returns null rather than
     * an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> urlList) {
        if (urlList != null && !urlList.isEmpty()) {
            ArrayList<String> imgUrls = new ArrayList<>();
            for (String url : urlList) {
                if (!containsFileKey(url)) {
                    imgUrls.add(url);
                }
            }
            return imgUrls;
        }
        return null;
    }

    /**
     * Passes the load to a LoadTask on TaskExecutor with the given priority; what the task does is
     * decided inside LoadTask. When url is empty or the file cache is unset, the callback is first
     * given a null result.
     */
    public void loadFileAsync(String url, int priority, LoadCallback loadCB) {
        if (TextUtils.isEmpty(url) || fileCache == null) {
            if (loadCB != null) {
                loadCB.onLoaded(url, null);
            }
        }
        TaskExecutor.execute(new LoadTask(url, priority, loadCB));
    }

    /**
     * Reads all of entry 0 into memory through a buffer the size of the entry, so a large entry
     * needs that much heap twice, once for the buffer and once for the output. Any failure,
     * including a missing entry, returns null. An entry of length 0 gives a zero-length buffer,
     * read returns 0 and an empty array comes back.
     */
    public byte[] loadBytes(String key) {
        DiskCache.Snapshot snapshot = null;
        InputStream instream = null;
        ByteArrayOutputStream baos = null;
        try {
            String keyHash = hashKey(key);

            snapshot = fileCache.get(keyHash);

            instream = snapshot.getInputStream(0);
            if (instream != null) {
                baos = new ByteArrayOutputStream();
                int buffSize = (int) snapshot.getLength(0);
                byte[] buff = new byte[buffSize];
                int len = 0;
                instream.mark(buffSize);
                while ((len = instream.read(buff, 0, buff.length)) > 0) {
                    baos.write(buff, 0, len);
                }
                baos.flush();
                return baos.toByteArray();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 57) + e.getMessage());
        } finally {
            DiskCache.closeSnapshot(snapshot);
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e2) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 211) + e2.getMessage());
                }
            }
            if (instream != null) {
                try {
                    instream.close();
                } catch (Exception e2) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 156) + e2.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Decodes entry 0 at full size; returns null for an empty key, unset cache, missing entry or
     * data BitmapFactory cannot decode.
     */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        DiskCache.Snapshot snapshot = null;
        InputStream instream = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            if (fileCache == null) {
                LogUtils.w(TAG,
                        StringDecoder.decode(new byte[]{}, 76));
                return null;
            }

            String keyHash = hashKey(key);

            snapshot = fileCache.get(keyHash);

            if (snapshot != null) {
                instream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(instream);
            }

        } catch (Exception e) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 6) +
                    e.getMessage());
        } finally {
            // The stream is closed before its snapshot, the same order the other readers here use.
            if (instream != null) {
                try {
                    instream.close();
                } catch (Exception e) {
                    LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 39) +
                            e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 114) +
                            e.getMessage());
                }
            }
        }

        return bitmap;
    }

    /**
     * If the key is empty or the file cache is unset and a callback is given, the callback
     * receives null and no task is queued; without a callback the LoadTask is still queued.
     */
    public void loadBitmapAsync(String key, int priority, LoadCallback loadCB) {

        if (TextUtils.isEmpty(key) || fileCache == null) {
            if (loadCB != null) {
                loadCB.onLoaded(key, null);
                return;
            }
        }
        TaskExecutor.execute(new LoadTask(key, priority, loadCB));
    }

    /**
     * Gives the available() count of entry 0's stream as a size hint, or -1 for an empty key,
     * unset cache, missing entry, missing stream or any exception.
     */
    public int getAvailableSize(String key) {
        Closeable instream = null;
        DiskCache.Snapshot snapshot = null;

        try {
            if (TextUtils.isEmpty(key)) {
                return -1;
            }

            if (fileCache == null) {
                return -1;
            }

            String keyHash = hashKey(key);

            snapshot = fileCache.get(keyHash);

            if (snapshot == null) {
                return -1;
            }

            instream = snapshot.getInputStream(0);

            if (instream == null) {
                return -1;
            }

            return ((InputStream) instream).available();
        } catch (Exception e) {
            LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, 34) + e.getMessage());
        } finally {
            try {
                // Stream and snapshot are closed together in finally, so each early return above
                // still releases whatever was opened.
                IoUtils.closeAll(instream, snapshot);
            } catch (Exception ge2) {
                LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, 91) + ge2.getMessage());
            }
        }

        return -1;
    }

    /**
     * With inJustDecodeBounds only the image header is parsed and no pixels are allocated, and the
     * result is {width, height}. Data that cannot be decoded leaves both at -1, so callers can get
     * {-1, -1} rather than null.
     */
    public int[] getImageSize(String key) {
        DiskCache.Snapshot snapshot = null;
        InputStream imageStream = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            if (fileCache == null) {
                LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 203));
                return null;
            }

            String keyHash = hashKey(key);
            snapshot = fileCache.get(keyHash);
            if (snapshot == null) {
                return null;
            }

            imageStream = snapshot.getInputStream(0);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);

            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 136) + e.getMessage());
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (Exception l) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 33) + l.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception l) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 234) + l.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * A sampleSize above 1 decodes a reduced bitmap, so 4 on a 1080×720 image gives about 270×180;
     * 1 or less decodes at full size, as getBitmap does.
     */
    public Bitmap decodeBitmap(String key, int sampleSize) {

        Bitmap bitmap = null;
        DiskCache.Snapshot snapshot = null;
        InputStream imageStream = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            if (fileCache == null) {
                LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 11));
                return null;
            }

            String keyHash = hashKey(key);

            snapshot = fileCache.get(keyHash);

            if (snapshot != null) {
                if (sampleSize > 1) {
                    imageStream = snapshot.getInputStream(0);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(imageStream, null, opts);
                } else {
                    imageStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(imageStream);
                }
            }

        } catch (Exception e) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 188) + e.getMessage());
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (Exception e2) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 16) + e2.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e2) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 227) + e2.getMessage());
                }
            }
        }

        return bitmap;
    }

    /**
     * Finds a whole-number downscale factor that keeps the decoded image at least as large as the
     * request in the tighter dimension, falling back to 1. For 1080×720 with a 540×360 request,
     * both ratios are floor(2.0)=2, so 2 is returned. For a 1000×360 request, floor(1.08)=1 and 2
     * give a minimum of 1, so the result is 1.
     */
    public int calculateInSampleSize(String key, float requestWidth, float requestHeight) {
        DiskCache.Snapshot snapshot = null;
        InputStream imageStream = null;
        try {
            if (TextUtils.isEmpty(key) || requestWidth == 0.0f && requestHeight == 0.0f) {

                return 1;
            }

            if (fileCache == null) {
                LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 10));
                return 1;
            }

            String keyHash = hashKey(key);

            snapshot = fileCache.get(keyHash);

            if (snapshot != null) {
                imageStream = snapshot.getInputStream(0);
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                localOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(imageStream, null, localOptions);

                // Float division by a zero request gives Infinity, and the cast turns it into
                // Integer.MAX_VALUE. The checks below reset that ratio to 1 so the other dimension
                // alone decides, e.g. width 0 and height 360 on a 720-high image gives min(1, 2) =
                // 1.
                int widthRatio = (int) Math.floor((double)(localOptions.outWidth / requestWidth));
                int heightRatio = (int) Math.floor((double) (localOptions.outHeight / requestHeight));


                if (requestWidth == 0.0f) {
                    widthRatio = 1;
                }

                if (requestHeight == 0.0f) {
                    heightRatio = 1;
                }
                // Only factors above 1 are returned. An image whose bounds could not be read has
                // outWidth and outHeight at -1, which makes the ratios negative and ends in the
                // default 1.
                int inSampleSize = Math.min(widthRatio, heightRatio);

                if (inSampleSize > 1) {
                    return inSampleSize;
                }
            }

        } catch (Exception e) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 122) + e.getMessage());
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (Exception l) {
                    LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 166) + l.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception l) {
                    LogUtils.w(TAG, StringDecryptor.decryptString(new byte[]{}, 181) + l.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * Copies inputStream into entry 0 of the key digest through 8 KiB buffers, one byte per read
     * call, then commits and flushes the store. Returns true only after commit. When edit gives no
     * editor, nothing is written and false is returned, though flush still runs.
     */
    public boolean writeStream(DiskCache diskCache, String key, InputStream inputStream) {
        boolean bRet = false;
        if (diskCache == null) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 115));
            return false;
        }

        String keyHash = hashKey(key);
        DiskCache.Editor editor = null;
        BufferedInputStream inputStreamBuff = null;
        BufferedOutputStream outStreamBuff = null;
        try {
            editor = diskCache.edit(keyHash);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);

                outStreamBuff = new BufferedOutputStream(outputStream, 8 * 1024);
                inputStreamBuff = new BufferedInputStream(inputStream, 8 * 1024);

                int b;
                while ((b = inputStreamBuff.read()) != -1) {
                    outStreamBuff.write(b);
                }
                outStreamBuff.flush();
                editor.commit();
                bRet = true;
            }
            diskCache.flush();
        } catch (IOException e) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 168) + e.getMessage());
            // On an IOException the editor is aborted so a partly written entry is not committed.
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception f) {
                LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 160) + e.getMessage());
            }
        } catch (Exception e1) {
            LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 15) + e1.getMessage());
        } finally {
            // Closing the buffered wrappers also closes the caller's inputStream and the editor's
            // output stream whenever they were wrapped, so callers must not reuse the stream
            // afterwards.
            try {
                IoUtils.closeQuietly(outStreamBuff);
                IoUtils.closeQuietly(inputStreamBuff);
            } catch (Exception e) {
                LogUtils.w(TAG, StringDecoder.decode(new byte[]{}, 182) + e.getMessage());
            }
        }

        return bRet;
    }

    /**
     * Writes two lowercase hex digits per byte. The & 255 turns a signed byte into the range 0 to
     * 255, and single-digit values get a leading 0, so byte 10 gives "0a" and byte -1 gives "ff".
     * Null input gives "".
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 255;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}

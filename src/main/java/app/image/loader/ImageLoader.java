/*
 * Singleton loader that downloads an image with OkHttp, shrinks large ones, stores bytes on
 * app-private disk under a digest of the URL, and hands copies of the decoded bitmap to every
 * callback waiting on that URL. filePaths maps a URL to its saved file and decides whether a later
 * request is served from disk through FileLoadTask. pendingCallbacks holds the callback set for
 * each URL whose download is in flight, so concurrent requests share one call. cacheBitmap and
 * notifyFailure drain that set on the main thread and then remove the URL, so the next request
 * starts fresh.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.base.SingletonBase;
import app.message.executor.ThreadPoolManager;
import ad.sdk.util.thread.HashUtil;
import app.sdk.core.common.util.Log2;
import ad.sdk.util.thread.MainHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends SingletonBase {
    /**
     * Returns the shared instance kept by SingletonBase, cast to this class.
     */
    public static ImageLoader getDefault() {
        return (ImageLoader) getInstance(ImageLoader.class);
    }

    /**
     * One OkHttp client shared by every download.
     */
    public OkHttpClient client;
    /**
     * URL to absolute path of the saved image, capped at 500 entries; an evicted URL fails
     * isCached and is downloaded again.
     */
    public LruCache<String, String> filePaths = new LruCache<>(500);
    /**
     * URL to the callbacks waiting on its download; a present key means a request is in flight,
     * and the set ignores a callback added twice.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        // Only the HTTP client is built here; both maps come from their field initialisers.
        client = new OkHttpClient();
        // 创建后即丢弃，不保留内存缓存
        new LruCache<>(500);
    }

    /**
     * Compiles the pattern on every call and reports whether any part of text matches it;
     * loadImage uses this to decide whether to URL-encode the tail of the URL.
     */
    public boolean containsNonAscii(String text) {
        Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 195));
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Results reach cacheBitmap and notifyFailure users on the main thread, but loadFromCache and
     * FileLoadTask can report failure on the caller's or a worker thread.
     */
    public interface ImageCallback {
        /**
         * 加载图片成功
         *
         * @param url    资源链接
         */
        void onBitmapLoaded(String url, Bitmap bitmap);

        /**
         * 加载图片失败
         *
         * @param url 资源链接
         * @param msg 加载失败的描述信息
         */
        void onLoadFailed(String url, String msg);

    }

    /**
     * 加载图片，等同于 loadImage
     */
    public void load2(final Context context, final String url, final ImageCallback callback) {
        loadImageWithQuality(context, url, 2, callback);
    }

    public void loadImageWithQuality(final Context context, final String url, int quality, final ImageCallback callback) {
        // Delegates straight to loadImage, so results follow its cache and deduplication rules.
        loadImage(context, url, callback);
    }

    /**
     * 下载图片；同一链接正在下载时，后续回调加入等待集合
     */
    public void loadImage(final Context context, final String urlStr, final ImageCallback callback) {
        // isCached fully decodes the stored file, so a missing or corrupt file falls through to
        // the pending check and then to a new download.
        if (isCached(urlStr)) {
            Log2.logMessage(StringDecoder.decode(new byte[]{}, 0),
                    StringDecryptor.decryptString(new byte[]{}, 253) + urlStr);

            loadFromCache(urlStr, callback);
        } else if (pendingCallbacks.containsKey(urlStr)) {
            Log2.logMessage(StringDecoder.decode(new byte[]{}, 149),
                    StringDecryptor.decryptString(new byte[]{}, 21) + urlStr);

            CopyOnWriteArraySet<ImageCallback> callbacks = pendingCallbacks.get(urlStr);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArraySet<>();
            }
            // Adding to the live set means the running download's cacheBitmap or notifyFailure
            // also serves this callback.
            callbacks.add(callback);
        } else {
            // The set is registered before the call is enqueued so that requests arriving
            // meanwhile join it instead of starting another download.
            CopyOnWriteArraySet<ImageCallback> callbacks = new CopyOnWriteArraySet<>();
            callbacks.add(callback);
            pendingCallbacks.put(urlStr, callbacks);
            try {
                String finalUrl = urlStr;
                // Splits after the last occurrence of the delimiter string; lastIndexOf gives -1
                // when absent, so index is 0 and the URL is used unchanged. A delimiter at
                // position 20 gives index 21, and only the characters from 21 on may be encoded.
                int index = finalUrl.lastIndexOf(StringDecoder.decode(new byte[]{}, 104)) + 1;
                if (index > 0) {
                    String infoUrl = finalUrl.substring(index);
                    if (containsNonAscii(infoUrl)) {
                        // Only the tail is encoded, leaving the scheme and host as they are; the
                        // second argument is the charset name URLEncoder uses.
                        infoUrl = URLEncoder.encode(infoUrl, StringDecoder.decode(new byte[]{}, 78));
                    }

                    finalUrl = finalUrl.substring(0, index) + infoUrl;
                }
                // Request.Builder.url throws on a malformed URL, which lands in the outer catch
                // and is reported through notifyFailure.
                Request request = new Request.Builder().get().url(finalUrl).build();

                Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 76),
                        StringDecoder.decode(new byte[]{}, 63) + urlStr);

                Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 146),
                        StringDecoder.decode(new byte[]{}, 102) + finalUrl);

                // OkHttp runs both callbacks on its own worker threads, so decoding, disk writes
                // and the blocking Glide fallback all stay off the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // A network failure notifies every waiting callback and removes the URL's
                        // pending entry.
                        notifyFailure(urlStr, StringDecoder.decode(new byte[]{}, 177) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Reads the whole body into memory; every later decode reuses these
                            // bytes.
                            byte[] bytes = response.body().bytes();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, feeding computeInSampleSize.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(bais, null, options);
                            bais.close();

                            // Size in 80 KB units minus one, with integer division: 300 KB gives
                            // 307200/80/1024 - 1 = 2, 80 KB up to 160 KB gives 0, under 80 KB
                            // gives -1.
                            int minRatio = bytes.length / 80 / 1024 - 1;


                            // Caps the decode at about 512*512 pixels: a 2000x1500 image needs
                            // ceil(sqrt(3000000/262144)) = 4, already a power of two.
                            int sampleSize = computeInSampleSize(options, -1, 512 * 512);

                            options.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // Sampling by n cuts the pixel count by n squared, so the byte
                                // estimate is divided by that first: sample 4 with 2 MB gives
                                // 2097152/16/80/1024 - 1 = 0.
                                int ps = sampleSize * sampleSize;
                                minRatio = bytes.length / ps / 80 / 1024 - 1;
                            }

                            Log2.logMessage(StringDecoder.decode(new byte[]{}, 215),
                                    StringDecryptor.decryptString(new byte[]{}, 57) + toReadableSize(bytes.length));
                            if (minRatio > 1) {
                                Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 44),
                                        StringDecoder.decode(new byte[]{}, 46) + options.inSampleSize);
                            }

                            try {
                                options.inJustDecodeBounds = false;
                                final Bitmap bitmap;
                                // Resamples and recompresses when the image needs sampling or is
                                // still at least 80 KB after it; smaller images are kept as
                                // downloaded.
                                if (sampleSize >= 2 || minRatio >= 0) {
                                    ByteArrayInputStream bais2 = new ByteArrayInputStream(bytes);
                                    bitmap = BitmapFactory.decodeStream(bais2, null, options);
                                    bais2.close();
                                    if (bitmap != null) {
                                        Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 86),
                                                StringDecryptor.decryptString(new byte[]{}, 149));

                                        // compressAndStore writes a re-encoded file and records
                                        // its path; callbacks receive copies of the bitmap decoded
                                        // just above.
                                        compressAndStore(context, 90, urlStr, bitmap);

                                        if (bitmap != null) {
                                            cacheBitmap(urlStr, bitmap);
                                            return;
                                        }
                                    }
                                } else {

                                    Log2.logMessage(StringDecoder.decode(new byte[]{}, 109),
                                            StringDecoder.decode(new byte[]{}, 67));
                                    // Small images are saved byte for byte, so the disk copy
                                    // matches the download.
                                    saveToDisk(context, urlStr, bytes);

                                    Log2.logMessage(StringDecoder.decode(new byte[]{}, 95),
                                            StringDecryptor.decryptString(new byte[]{}, 236) + filePaths.get(urlStr));

                                    File file = new File(filePaths.get(urlStr));

                                    Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 85),
                                            file.exists() + StringDecryptor.decryptString(new byte[]{}, 84)
                                                    + filePaths.get(urlStr)
                                                    + StringDecoder.decode(new byte[]{}, 64) + file.getTotalSpace());

                                    // Decoding the saved file only checks and logs that it is
                                    // readable; delivery below decodes the downloaded bytes again
                                    // in every case.
                                    Bitmap tmpBitmap = BitmapFactory.decodeFile(filePaths.get(urlStr));

                                    if (tmpBitmap == null) {

                                        Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 101),
                                                StringDecryptor.decryptString(new byte[]{}, 116));

                                        decodeBytes(bytes);

                                    }

                                    ByteArrayInputStream bais1 = new ByteArrayInputStream(bytes);
                                    // Full-size decode of the original bytes, since this branch
                                    // needed no sampling.
                                    bitmap = BitmapFactory.decodeStream(bais1);
                                    bais1.close();
                                    if (bitmap != null) {
                                        cacheBitmap(urlStr, bitmap);
                                        return;
                                    } else {

                                        // When BitmapFactory cannot decode the bytes, Glide
                                        // fetches and decodes the URL itself; future.get blocks
                                        // this OkHttp thread until Glide finishes, and any failure
                                        // leaves gbitmap null.
                                        Future<Bitmap> future = Glide
                                                .with(context)
                                                .asBitmap()
                                                .load(urlStr)
                                                .submit();

                                        Bitmap gbitmap = null;
                                        try {
                                            gbitmap = future.get();
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                        if (gbitmap != null) {
                                            cacheBitmap(urlStr, gbitmap);
                                            return;
                                        }
                                    }
                                }
                                // Reached when no path produced a bitmap, such as a null decode on
                                // the resample branch, so all waiting callbacks get a failure.
                                notifyFailure(urlStr, StringDecoder.decode(new byte[]{}, 195));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // Catching Throwable means out-of-memory during decoding also
                                // fails the waiting callbacks instead of killing the OkHttp
                                // thread.
                                notifyFailure(urlStr, StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
                                return;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Errors while reading the body or measuring bounds are reported the
                            // same way.
                            notifyFailure(urlStr, StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
                        }
                    }
                });

            } catch (Throwable e) {
                // Errors while building or enqueuing the request fail the callbacks registered
                // above and remove the pending entry so a retry can start.
                notifyFailure(urlStr, StringDecoder.decode(new byte[]{}, 52) + e.getMessage());
                return;
            }
        }
    }

    /**
     * Re-encodes the bitmap toward about 80 KB, saves it through saveToDisk and returns the bitmap
     * that was encoded. Images with alpha stay PNG; if the PNG exceeds 80 KB the bitmap is
     * resampled toward 256*256 pixels in RGB_565 and encoded once more, without checking the new
     * size. Opaque images use the JPEG quality loop. On IOException the stack trace is printed and
     * the current bitmap is returned.
     */
    public final Bitmap compressAndStore(Context context, int quality, String url, Bitmap bitmap) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                Log2.logMessage(StringDecoder.decode(new byte[]{}, 80),
                        StringDecoder.decode(new byte[]{}, 211));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    String msg = StringDecryptor.decryptString(new byte[]{}, 200);

                    Log2.logMessage(msg, StringDecryptor.decryptString(new byte[]{}, 246)
                            + formatSize(baos.toByteArray().length));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, options);

                    // Example: a 1024x1024 image gives ceil(sqrt(1048576/65536)) = 4, so the
                    // resampled bitmap is 256x256.
                    options.inSampleSize = computeInSampleSize(options, -1, 256 * 256);
                    options.inJustDecodeBounds = false;
                    // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    bais = new ByteArrayInputStream(baos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(bais, null, options);

                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

                }

            } else {
                Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 157),
                        StringDecoder.decode(new byte[]{}, 52));
                // 质量为 90 时至少压缩一次，之后每次降低 5 直到不超过 80KB
                for (; baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90; quality = quality - 5) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
            }

            // The last encoding is what gets written, so filePaths points to this re-encoded file
            // and not to the original download.
            saveToDisk(context, url, baos.toByteArray());

            baos.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static String toReadableSize(long size) {
        // Static alias of formatSize, also called from FileLoadTask.
        return formatSize(size);
    }

    /**
     * 将图片分发给等待该链接的回调
     */
    public final void cacheBitmap(final String url, final Bitmap bitmap) {
        // Does nothing when no callbacks are pending. On the main thread, each waiting callback
        // gets its own mutable RGB_565 copy, so one callback changing or recycling its bitmap
        // cannot affect another.
        if (pendingCallbacks.containsKey(url)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbackSet = pendingCallbacks
                            .get(url);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        Iterator<ImageCallback> iterator = callbackSet.iterator();
                        while (iterator.hasNext()) {
                            ImageCallback callback = iterator.next();
                            try {
                                // A null copy or a thrown Exception fails only this callback; the
                                // rest of the set is still served.
                                Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmapCopy != null) {
                                    callback.onBitmapLoaded(url, bitmapCopy);
                                } else {
                                    callback.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 162));
                                }
                            } catch (Exception e) {
                                callback.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 114));
                            }
                        }
                        callbackSet.clear();
                        // The shared source is recycled only after every callback has its copy;
                        // the copies stay valid.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Removing the key lets the next loadImage for this URL start a new lookup
                    // instead of joining a finished set.
                    removePending(url);
                }
            });
        }
    }

    public final void loadFromCache(final String url, final ImageCallback callback) {
        // The entry is checked again because the LRU map may have evicted it since isCached. With
        // no entry, the failure is reported on the caller's thread; otherwise FileLoadTask decodes
        // the file on the thread pool.
        if (filePaths == null || filePaths.get(url) == null) {
            callback.onLoadFailed(url, StringDecryptor.decryptString(new byte[]{}, 248));
        } else {
            ThreadPoolManager.getInstance().execute(new FileLoadTask(this, url, callback));
        }
    }

    public final boolean isCached(String url) {
        // Decodes the whole image on the calling thread only to test it, then discards the bitmap.
        return filePaths.get(url) != null && BitmapFactory.decodeFile(filePaths.get(url)) != null;
    }

    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    public final void notifyFailure(final String url, final String message) {
        // Posts to the main thread, gives every callback waiting on the URL the same message, then
        // clears and removes the entry so a later request retries the download.
        if (pendingCallbacks.containsKey(url)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override

                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbackSet = pendingCallbacks
                            .get(url);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        Iterator<ImageCallback> iterator = callbackSet.iterator();
                        while (iterator.hasNext()) {
                            ImageCallback callback = iterator.next();
                            callback.onLoadFailed(url, message);
                        }
                        callbackSet.clear();
                    }
                    removePending(url);
                }
            });
        }
    }

    public final void ensureDirectory(File dir) {
        // When the directory exists but filePaths is empty, no entry points at the files there, so
        // each is deleted before new ones are written.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {

            if (filePaths.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength,
                                          int maxNumOfPixels) {
        // Rounds the ratio up to a power of two when it is at most 8, and otherwise up to a
        // multiple of 8: 3 becomes 4, 8 stays 8, 9 becomes 16, 17 becomes 24.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);


        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /*
     * 根据图片宽高算出初始缩放比例
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options,
                                               int minSideLength, int maxNumOfPixels) {
        // A value of -1 disables that limit. lowerBound is the smallest ratio keeping w*h/ratio²
        // within maxNumOfPixels, and upperBound keeps the shorter side at least minSideLength,
        // defaulting to 128. Zero or negative dimensions from a failed bounds decode give a
        // lowerBound of at most 1, which computeInSampleSize turns into 1.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public final void saveToDisk(Context context, String url, byte[] bytes) {
        // Mode 0 is Context.MODE_PRIVATE. Names come from a digest of the URL, so downloading the
        // same URL again overwrites its earlier file.
        File diskDir = context.getDir(StringDecryptor.decryptString(new byte[]{}, 157), 0);
        ensureDirectory(diskDir);
        try {
            String name = HashUtil.digestHex(url);
            File file = new File(diskDir.getAbsolutePath(), name);
            Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 212),
                    StringDecoder.decode(new byte[]{}, 83) + file.getAbsolutePath()
            );
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);

            Log2.logMessage(StringDecryptor.decryptString(new byte[]{}, 45),
                    StringDecryptor.decryptString(new byte[]{}, 151) + formatSize(file.length()));
            fos.flush();
            fos.close();
            // The path is recorded only after a successful write and close; on IOException the map
            // is left unchanged and the error is only logged.
            filePaths.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            Log2.logMessage(StringDecoder.decode(new byte[]{}, 134),
                    StringDecryptor.decryptString(new byte[]{}, 219) + e.getMessage());
        }
    }

    /**
     * Decodes at full size and returns the bitmap, or null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;

        InputStream is = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> weakBitmap = new SoftReference<Bitmap>(
                BitmapFactory.decodeStream(is, null, opts));
        Bitmap bitmap = weakBitmap.get();

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 122));
        String sizeStr = StringDecryptor.decryptString(new byte[]{}, 7);
        // Zero returns a fixed string, and negative sizes fall into the first branch.
        if (size == 0) {
            return sizeStr;
        }

        // Divides by 1024 per step to reach the largest unit the size reaches: 1536 bytes lands in
        // the second branch as 1536/1024 = 1.5, formatted with the pattern plus that unit's
        // suffix.
        if (size < 1024) {
            sizeStr = df.format((double) size)
                    + StringDecryptor.decryptString(new byte[]{}, 174);

        } else if (size >= 1024 && size < 1024 * 1024) {
            sizeStr = df.format((double) size / 1024)
                    + StringDecoder.decode(new byte[]{}, 48);
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            sizeStr = df.format((double) size / (1024 * 1024))
                    + StringDecryptor.decryptString(new byte[]{}, 156);
        } else {
            // Sizes of 1024³ bytes and above all use this largest unit.
            sizeStr = df.format((double) size / (1024 * 1024 * 1024))
                    + StringDecoder.decode(new byte[]{}, 73);
        }
        return sizeStr;
    }
}

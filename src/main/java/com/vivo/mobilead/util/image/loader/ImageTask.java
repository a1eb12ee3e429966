/*
 * Downloads one image url when MediaCache lacks it, then reads it back from the cache as a Bitmap
 * or, for urls with the checked suffix, as bytes and on API 28 and above a File. LoadTask runs
 * call on TaskExecutor and then calls one of notifyBitmap, notifyBytes or notifyError. Each of
 * these hands every registered callback to ThreadManager and then clears the list, so a later
 * notify reaches none of the earlier callbacks.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.http.ApiException;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.RequestHelper;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.ic.dm.thread.ThreadManager;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.crypto.StringDecryptor;

/**
 * 图片下载任务
 */
public class ImageTask implements Callable<ImageResult> {

    /**
     * Holds the builder itself; call and the notify methods read its url.
     */
    public Builder request;
    /***
     * 下载监听器
     */
    public List<ImageLoadCallback> callbacks;

    public ImageTask(Builder builder) {
        this.request = builder;

        // Vector makes add and clear synchronized, since addCallback can be called from other
        // threads while the task runs.
        callbacks = new Vector<>();
        if (builder.listener != null) {
            callbacks.add(builder.listener);
        }
    }

    @Override
    public ImageResult call() {
        String url = request.url;
        // The suffix test decides the shape of the result; an empty url is never treated as this
        // type.
        boolean isGif = !TextUtils.isEmpty(url) && url.endsWith(StringDecryptor.decryptString(new byte[]{}, 168));
        // A download runs only on a cache miss; a hit goes straight to reading from the cache.
        boolean exist = MediaCache.getInstance().containsFileKey(url);
        ImageResult imageResult = new ImageResult();
        if (!exist) {
            RequestHelper requestHelper = new RequestHelper(url, null);
            HttpRequestTask httpTask = new HttpRequestTask(requestHelper);
            try {
                // A result that is not a RequestHelper.Result counts as success and falls through
                // to the cache read.
                Object result = httpTask.requestWithRetry(1);
                if (result instanceof RequestHelper.Result) {
                    // A failed request returns error 40214 with no bitmap, bytes or file set.
                    if (!((RequestHelper.Result) result).success) {
                        VivoAdError error = new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 224), 40214);
                        imageResult.error = error;
                        return imageResult;
                    }
                }
            } catch (ApiException e) {
                String message = StringDecryptor.decryptString(new byte[]{}, 8) + e.getMessage();
                LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 58), message);
                VivoAdError error = new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 85), 40214);
                imageResult.error = error;
                return imageResult;
            }
        }

        if (!isGif) {
            // The image is read back from MediaCache rather than from the response, so the
            // download is expected to have stored it there under this url.
            Bitmap bitmap = MediaCache.getInstance().getBitmap(url);
            imageResult.bitmap = bitmap;
        } else {
            // The File is read only on API 28 and above; the bytes are read on every level.
            if (Build.VERSION.SDK_INT >= 28) {
                File file = MediaCache.getInstance().getFile(url);
                imageResult.file = file;
            }
            byte[] bytes = MediaCache.getInstance().loadBytes(url);
            imageResult.bytes = bytes;
        }
        return imageResult;
    }

    /**
     * 添加监听器
     */
    public void addCallback(ImageLoadCallback cb) {
        // Not null-checked here; the notify loops skip null entries.
        callbacks.add(cb);
    }

    /**
     * 通知加载成功
     */
    public void notifyBitmap(final Bitmap bitmap) {
        try {
            // Each callback gets its own runnable on ThreadManager, so delivery happens on other
            // threads in an order that ThreadManager decides.
            for (final ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(request.url, bitmap);
                        }
                    });
                }

            }
            // Clearing after dispatch keeps these callbacks from being notified a second time by
            // this task.
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 251), message);
        }
    }

    public void notifyBytes(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBytesLoaded(request.url, bytes, file);
                        }
                    });
                }

            }
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 171), message);
        }
    }

    /**
     * 通知加载失败
     */
    public void notifyError(final VivoAdError error) {
        // Unlike the success paths, this has no try block, so an exception here reaches the
        // caller.
        for (final ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                dispatch(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }

        }
        callbacks.clear();
    }

    private void dispatch(SafeRunnable runnable) {
        ThreadManager.getInstance().execute(runnable);
    }


    /**
     * 构造器
     */
    public static class Builder {

        @NonNull
        private String url;
        private ImageLoadCallback listener;

        /**
         * url is the only required value; the listener is optional and becomes the first callback.
         */
        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadCallback listener) {
            this.listener = listener;
            return this;
        }

        public ImageTask build() {
            return new ImageTask(this);
        }
    }
}

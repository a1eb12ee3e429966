/*
 * Entry point for image loading. A singleton owns a HandlerThread whose handler LoadTask posts
 * follow-up work to. A static taskCache maps each url to its running ImageTask, so that requests
 * for the same url can share one download. loadImage reports an empty url as error 40219 on a
 * ThreadManager thread and otherwise runs a LoadTask on TaskExecutor.
 */
package com.vivo.mobilead.util.image.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.ic.dm.thread.ThreadManager;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.crypto.StringDecoder;

/**
 * 图片加载器
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Static and shared by all loaders; LoadTask reads it and puts tasks in it, keyed by url.
     */
    private static ConcurrentHashMap<String, ImageTask> taskCache = new ConcurrentHashMap<>();

    private ImageLoader() {
        // The thread is started before its looper is read, because getLooper returns null on a
        // thread that has not started.
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 58));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static ConcurrentHashMap<String, ImageTask> getTaskCache() {
        return taskCache;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor that lets LoadTask, in the same package, post to this loader's handler.
     */
    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    public void loadImage(String url) {
        loadImage(url, null);
    }

    /**
     * 加载图片
     *
     * @param url      图片地址
     * @param callback 回调
     */
    public void loadImage(final String url, final ImageLoadCallback callback) {
        // The error goes out on another thread like the normal path; with a null callback, the
        // runnable does nothing.
        if (TextUtils.isEmpty(url)) {
            ThreadManager.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(StringDecoder.decode(new byte[]{}, 104), 40219));
                    }
                }
            });
        } else {
            TaskExecutor.execute(new LoadTask(this, url, callback));
        }
    }

}

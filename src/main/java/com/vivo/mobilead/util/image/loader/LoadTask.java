/*
 * Runs one image request. It checks MediaCache first and hands a hit to ResultRunnable on
 * ThreadManager. On a miss it either defers to an ImageTask already in taskCache or creates,
 * caches and submits a new one. It waits up to 10 seconds on this thread for the new task, sends
 * the outcome to the task's callbacks, and in every case posts FinishRunnable to the loader's
 * handler.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.ic.dm.thread.ThreadManager;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecryptor;

public class LoadTask extends SafeRunnable {

    public final String url;
    public final ImageLoadCallback callback;
    public final ImageLoader imageLoader;

    public LoadTask(ImageLoader imageLoader, String url, ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // url must be non-null here; ImageLoader creates a LoadTask only for a non-empty url.
        boolean isGif = url.endsWith(StringDecryptor.decryptString(new byte[]{}, 71));
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        if (isGif) {
            //从内存中查找是否存在文件
            if (Build.VERSION.SDK_INT >= 28) {
                file = MediaCache.getInstance().getFile(url);
            }
            bytes = MediaCache.getInstance().loadBytes(url);
        } else {
            bitmap = MediaCache.getInstance().getBitmap(url);
        }
        //缓存中不存在
        if (bitmap == null && bytes == null && file == null) {
            ImageTask task = ImageLoader.getTaskCache().get(url);
            //有等待的逻辑
            if (task != null && callback != null) {
                ImageLoader.getHandler(imageLoader).post(new CachedRunnable(this));
            } else {
                //创建下载任务
                task = new ImageTask.Builder(url).setListener(callback).build();
                // Put before submit so that another LoadTask for the same url finds the task while
                // it runs.
                ImageLoader.getTaskCache().put(url, task);
                Future<ImageResult> result = TaskExecutor.submit(task);
                try {
                    //下载任务
                    ImageResult imageResult = result.get(10000, TimeUnit.MILLISECONDS);
                    if (imageResult.error == null) {
                        //下载成功
                        if (!url.endsWith(StringDecryptor.decryptString(new byte[]{}, 177))) {
                            task.notifyBitmap(imageResult.bitmap);
                        } else {
                            task.notifyBytes(imageResult.bytes, imageResult.file);
                        }
                    } else {
                        //下载失败
                        task.notifyError(imageResult.error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.notifyError(new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 126), 402110));
                    }
                } finally {
                    // Posted whether the download succeeded, failed or timed out.
                    ImageLoader.getHandler(imageLoader).post(new FinishRunnable(this));
                }
            }
        } else {
            //在缓存中
            ThreadManager.getInstance().execute(new ResultRunnable(this, bytes, file, bitmap));
        }
    }
}

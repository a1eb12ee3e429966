package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Hands a load's callback the image found in the cache: the bitmap, or a GIF's bytes and file. */
public class ResultRunnable extends SafeRunnable {
    private final LoadTask loadTask;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public ResultRunnable(LoadTask loadTask, byte[] bytes, File file, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        if (loadTask.callback == null) {
            return;
        }
        if (bitmap != null) {
            loadTask.callback.onBitmapLoaded(loadTask.url, bitmap);
        } else {
            loadTask.callback.onBytesLoaded(loadTask.url, bytes, file);
        }
    }
}

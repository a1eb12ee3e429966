/*
 * Background task that decodes the disk file the loader recorded for a key and posts the bitmap to
 * the main thread through DeliverBitmapRunnable. Failures are reported directly to the callback on
 * the worker thread, not on the main thread.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.executor.Task;
import app.sdk.core.common.util.Log2;
import ad.sdk.util.thread.MainHandler;

public class FileLoadTask extends Task {

    public final ImageLoader loader;
    public final String key;
    public final ImageLoader.ImageCallback callback;

    public FileLoadTask(ImageLoader loader, String key, ImageLoader.ImageCallback callback) {
        this.loader = loader;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // Existence is checked first so that a missing file gets its own failure message instead
        // of going through the catch block.
        if (new File(loader.filePaths.get(key)).exists()) {
            try {
                Log2.logMessage(StringDecoder.decode(new byte[]{}, 185),
                        StringDecoder.decode(new byte[]{}, 107) + loader.filePaths.get(key));

                Bitmap bitmap = BitmapFactory.decodeFile(loader.filePaths.get(key));
                Log2.logMessage(StringDecoder.decode(new byte[]{}, 179),
                        StringDecryptor.decryptString(new byte[]{}, 183) + (bitmap == null));
                Log2.logMessage(StringDecoder.decode(new byte[]{}, 100),
                        StringDecryptor.decryptString(new byte[]{}, 151) + bitmap.getByteCount()
                                + StringDecryptor.decryptString(new byte[]{}, 72)
                                + ImageLoader.toReadableSize(bitmap.getByteCount()));

                if (bitmap != null) {

                    // Delivery goes through the main handler, so onBitmapLoaded runs on the UI
                    // thread while decoding stays on the pool thread.
                    android.os.Handler mainHandler = MainHandler.getMainHandler();
                    mainHandler.post(new DeliverBitmapRunnable(FileLoadTask.this,
                            bitmap));

                    return;
                }
            } catch (Throwable e) {
                // Any error while decoding or logging ends here and is reported on the worker
                // thread.
                callback.onLoadFailed(key, StringDecryptor.decryptString(new byte[]{}, 241));
                e.printStackTrace();
                return;
            }
        } else {
            callback.onLoadFailed(key, StringDecryptor.decryptString(new byte[]{}, 13));
        }
    }
}

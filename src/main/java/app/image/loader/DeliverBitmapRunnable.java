/*
 * Hands a decoded bitmap and its task's key to that task's callback; any throwable from the
 * callback is printed instead of reaching the thread that runs this.
 */
package app.image.loader;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {

    public final FileLoadTask fileLoadTask;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(FileLoadTask fileLoadTask, Bitmap bitmap) {
        this.fileLoadTask = fileLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            fileLoadTask.callback.onBitmapLoaded(fileLoadTask.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

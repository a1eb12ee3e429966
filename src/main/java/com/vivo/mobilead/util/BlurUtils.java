package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** {@link BitmapUtils#blur} under the callback names its other callers use. */
public class BlurUtils {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onFailed();
    }

    public static void blur(Bitmap bitmap, float scale, int radius, final BlurCallback callback) {
        BitmapUtils.blur(bitmap, scale, radius, new BitmapUtils.BlurCallback() {
            @Override
            public void onBlurred(Bitmap blurred) {
                callback.onBlurred(blurred);
            }

            @Override
            public void onBlurFailed() {
                callback.onFailed();
            }
        });
    }
}

/*
 * Scales and blurs bitmaps. The public blur hands the work to TaskExecutor, which computes it with
 * the package-private blur. The result comes back on the main thread through the shared MAIN
 * handler. The blur shrinks the image first, then runs repeated box passes over an int pixel
 * array.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Scales and blurs bitmaps; the blur runs off the main thread and answers on it. */
public class BitmapUtils {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onBlurFailed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // Bad input returns the same bitmap rather than null, so callers may receive their
            // input back unscaled.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Shrinks the bitmap by {@code scale} (1 keeps its size), blurs it with a box of {@code radius} px
     * run twice each way, and hands the result to the callback on the main thread.
     */
    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final Bitmap result = blur(bitmap, scale, radius);
                MAIN.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // A null callback still pays for the blur; the result is just dropped.
                        if (callback == null) {
                            return;
                        }
                        // The worker returns null for a null or recycled bitmap or a non-positive
                        // scale, which becomes onBlurFailed.
                        if (result == null) {
                            callback.onBlurFailed();
                        } else {
                            callback.onBlurred(result);
                        }
                    }
                });
            }
        });
    }

    static Bitmap blur(Bitmap bitmap, float scale, int radius) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0) {
            return null;
        }
        // The size is divided by scale, e.g. 400x300 at scale 4 gives 100x75; max(1, …) keeps at
        // least one pixel when scale is huge or the image tiny.
        int width = Math.max(1, Math.round(bitmap.getWidth() / scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() / scale));
        // The copy is mutable ARGB_8888 so setPixels can write into it and every pixel unpacks as
        // four 8-bit channels.
        Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius below 1 becomes 1, so each window spans at least 3 pixels (2r+1).
        int r = Math.max(1, radius);
        // Two horizontal-then-vertical rounds; repeating box blurs smooths the result toward a
        // Gaussian-like falloff.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, width, height, r, true);
            boxBlur(pixels, width, height, r, false);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** One box-blur pass along rows (horizontal) or columns, each channel averaged over 2r+1 pixels. */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // The line is copied out before averaging because results are written back into pixels in
        // place, and later windows must still read the unblurred values of that line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only real pixels, e.g. r=2 at
                // i=0 averages pixels 0..2, so 3 rather than 5.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    // Alpha uses >>> so a set top bit doesn't sign-extend; the other channels are
                    // masked with 0xff after shifting.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel average truncates by integer division, so repeated passes can
                // darken slightly.
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

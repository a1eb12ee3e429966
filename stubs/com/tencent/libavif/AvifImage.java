/* Stand-in for libavif's decoded image (native, not served): the decoder yields none, so it holds no bitmap. */
package com.tencent.libavif;

import android.graphics.Bitmap;

public final class AvifImage {

    AvifImage() {
    }

    public Bitmap getBitmap(boolean copy) {
        return null;
    }

    public void destroy() {
    }
}

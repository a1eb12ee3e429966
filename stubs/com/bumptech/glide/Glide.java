/* Stand-in for Glide (com.bumptech.glide), the image-loading library: Glide.with(context) only. */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}

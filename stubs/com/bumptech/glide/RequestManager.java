/* Stand-in for Glide's RequestManager: starts a load of a drawable resource or of a bitmap. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(int resourceId) {
        return new RequestBuilder<Drawable>(context).load(resourceId);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context);
    }
}

/*
 * Stand-in for Glide's RequestBuilder: a resource goes into an ImageView; a bitmap is decoded from
 * a local file (a path or a file: address) into a finished Future, null where it can't be read.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class RequestBuilder<T> {
    private final Context context;
    private int resourceId;
    private String path;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder<T> load(String url) {
        this.path = url;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }

    public Future<Bitmap> submit() {
        String file = path == null ? null : path.startsWith("file://") ? path.substring(7) : path;
        return CompletableFuture.completedFuture(file == null ? null : BitmapFactory.decodeFile(file));
    }
}

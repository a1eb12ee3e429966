/*
 * Stand-in for Glide's RequestBuilder: a resource goes into an ImageView; submit() fetches the url
 * on a thread of its own and decodes the bytes with BitmapFactory; the future answers null when
 * the fetch or the decode fails.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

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
        final String target = path;
        FutureTask<Bitmap> task = new FutureTask<>(() -> {
            try (InputStream in = new URL(target).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        });
        new Thread(task, "glide-standin").start();
        return task;
    }
}

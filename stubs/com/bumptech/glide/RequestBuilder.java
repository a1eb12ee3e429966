/*
 * Stand-in for Glide's RequestBuilder: a resource goes into an ImageView; a bitmap is fetched (an http
 * address, on a thread of its own) or read (a path or a file: address) and decoded with BitmapFactory;
 * the Future answers null where it can't be fetched or decoded.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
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
        if (path != null && path.startsWith("http")) {
            final String target = path;
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                try (InputStream in = new URL(target).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            });
            new Thread(task, "glide-standin").start();
            return task;
        }
        String file = path == null ? null : path.startsWith("file://") ? path.substring(7) : path;
        return CompletableFuture.completedFuture(file == null ? null : BitmapFactory.decodeFile(file));
    }
}

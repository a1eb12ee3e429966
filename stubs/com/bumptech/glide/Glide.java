/* Stand-in for Glide (not served): with(context).asBitmap().load(url).submit() fetches the url on a thread of its
 * own and decodes the bytes with BitmapFactory; the future answers null when the fetch or the decode fails. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static final class RequestManager {
        public RequestBuilder asBitmap() {
            return new RequestBuilder();
        }
    }

    public static final class RequestBuilder {
        private String url;

        public RequestBuilder load(String url) {
            this.url = url;
            return this;
        }

        public Future<Bitmap> submit() {
            final String target = url;
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                try (InputStream in = new URL(target).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            });
            new Thread(task, "glide-standin").start();
            return task;
        }
    }
}

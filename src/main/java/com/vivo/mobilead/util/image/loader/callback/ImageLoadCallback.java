package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Told when an image has loaded. The loader calls onBitmapLoaded, onBytesLoaded (a GIF) and onError;
 * each passes on to the other names its users override (onSuccess/onImageLoaded, onGifLoaded,
 * onFailure/onFail). Override the ones you need.
 */
public abstract class ImageLoadCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    public void onSuccess(String url, Bitmap bitmap) {
        onImageLoaded(url, bitmap);
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
    }

    public void onBytesLoaded(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
    }

    public void onError(VivoAdError error) {
        onFailure(error);
    }

    public void onFailure(VivoAdError error) {
        onFail(error);
    }

    public void onFail(VivoAdError error) {
    }
}

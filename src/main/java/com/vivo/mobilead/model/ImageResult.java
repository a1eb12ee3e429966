package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** The outcome of an image load: the bitmap, or a GIF's bytes and file, or the error. */
public class ImageResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}

package com.vivo.mobilead.unified.base.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.vivo.ad.view.AdImageView;

import java.io.File;

/** A clickable ad picture with rounded corners (an app's icon, as a rule). */
public class RoundedImageView extends AdImageView {
    private final float radius;
    private final Path clip = new Path();

    public RoundedImageView(Context context, int radius) {
        super(context, 1);
        this.radius = radius;
    }

    /** Shows a picture from its bytes, or from the file it was cached in when there are none. */
    public void loadImage(byte[] bytes, File file) {
        Bitmap bitmap = null;
        if (bytes != null && bytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

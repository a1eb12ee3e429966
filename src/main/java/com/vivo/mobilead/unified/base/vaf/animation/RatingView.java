/*
 * Shows one of two bitmaps in an ImageView, which serves as the template's native view, chosen by
 * a mute flag. The template gives the two images' addresses as the firstImage and secondImage
 * attributes, which other code reads through the getters. setImages hands in the bitmaps, and
 * showMuted and showUnmuted switch between them.
 */
package com.vivo.mobilead.unified.base.vaf.animation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's sound icon: the first picture while the video has sound, the second while it is muted. */
public class RatingView extends NativeViewBase {
    /**
     * Ids of the two attribute names, resolved once so setAttribute can compare ints.
     */
    private final int attrFirstId;
    private final int attrSecondId;
    private String firstImage = "";
    private String secondImage = "";
    private Bitmap[] images;
    private boolean muted;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        attrFirstId = context.getStringLoader().getStringId("firstImage", false);
        attrSecondId = context.getStringLoader().getStringId("secondImage", false);
        __mNative = new ImageView(context.forViewConstruction());
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == attrFirstId) {
            firstImage = value;
            return true;
        }
        if (key == attrSecondId) {
            secondImage = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public String getFirstImage() {
        return firstImage;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public void setImages(Bitmap[] images) {
        this.images = images;
        update();
    }

    public void showMuted() {
        muted = true;
        update();
    }

    public void showUnmuted() {
        muted = false;
        update();
    }

    /**
     * Does nothing until exactly two bitmaps are set. When muted it shows images[1], otherwise
     * images[0]; an array of one or three bitmaps is ignored.
     */
    private void update() {
        if (images != null && images.length == 2) {
            ((ImageView) __mNative).setImageBitmap(images[muted ? 1 : 0]);
        }
    }
}

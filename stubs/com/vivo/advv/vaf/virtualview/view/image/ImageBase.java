/* Stand-in for the VirtualView template engine's image node: a source path, or a picture set by code. */
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class ImageBase extends NativeViewBase {
    protected String mSrc = "";

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
    }

    public String getSrc() {
        return mSrc;
    }

    public void setSrc(String src) {
        mSrc = src;
    }

    public void setBitmap(Bitmap bitmap) {
        ((NativeImageImp) __mNative).setImageBitmap(bitmap);
    }

    /** replace: whether the drawable takes the place of the source path. */
    public void setImageDrawable(Drawable drawable, boolean replace) {
        ((NativeImageImp) __mNative).setImageDrawable(drawable);
        if (replace) {
            mSrc = "";
        }
    }
}

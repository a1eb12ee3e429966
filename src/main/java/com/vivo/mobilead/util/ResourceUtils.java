/*
 * Finds a drawable by name through Resources.getIdentifier in the app's own package, and returns
 * it as a Drawable or a decoded Bitmap. A null context, an empty name or an unknown name gives
 * null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/** Looks up the app's drawables by name. */
public class ResourceUtils {

    /**
     * 0 means not found, the same value getIdentifier returns for an unknown name, so callers test
     * against it.
     */
    private static int getDrawableId(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static Bitmap getBitmap(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static Bitmap loadBitmap(Context context, String name) {
        return getBitmap(context, name);
    }
}

package com.vivo.mobilead.util;

import android.graphics.Rect;
import android.view.View;

/** Whether a view shows on screen by at least a share of its area. */
public class ViewUtil {

    public static boolean isVisibleOverPercent(View view, int percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        long total = (long) view.getWidth() * view.getHeight();
        return shown * 100 >= total * percent;
    }
}

package com.vivo.mobilead.util;

import android.view.View;

/** View helpers: fresh view ids and a view's bounds on screen. */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The view's left, top, right and bottom on screen. */
    public static int[] getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}

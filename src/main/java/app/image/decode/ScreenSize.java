/*
 * Reads the display size from the context's resources.
 */
package app.image.decode;

import android.content.Context;

/** The screen's size in pixels. */
public final class ScreenSize {

    private ScreenSize() {
    }

    public static int getScreenWidth(Context context) {
        // Taken from the context's resources, so it follows that context's current configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Static conversion from dp to pixels by the display density, rounded to the nearest pixel.
 */
package adsdk.core.base.util.display;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which casts to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

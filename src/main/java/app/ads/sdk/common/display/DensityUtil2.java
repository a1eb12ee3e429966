package app.ads.sdk.common.display;

import android.content.Context;

/** Converts a width in pixels to dp by the display's density. */
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int computeWidth(Context context, int widthPx) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (widthPx / density + 0.5f);
    }
}

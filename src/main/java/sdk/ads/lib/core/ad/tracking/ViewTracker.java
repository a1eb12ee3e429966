package sdk.ads.lib.core.ad.tracking;

import android.view.View;

/** Takes an ad's view out of click and touch tracking when the ad is released. */
public final class ViewTracker {
    private static final ViewTracker INSTANCE = new ViewTracker();

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public void untrack(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
            view.setClickable(false);
        }
    }
}

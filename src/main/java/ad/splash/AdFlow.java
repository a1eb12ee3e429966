package ad.splash;

import android.view.View;

import sdk.ads.lib.core.ad.splash.listener.AdListener;
import sdk.ads.lib.core.event.AdEventListener;

/** Tracks a shown splash ad: once its view is on screen, its exposure is reported once. */
public class AdFlow {
    private AdParams2 params;
    private View view;
    private boolean reported;

    public void bind(AdParams2 params, AdListener listener) {
        this.params = params;
    }

    public void prepare() {
        view = params != null ? params.adView : null;
    }

    public void execute() {
        if (reported || view == null || !view.isShown()) {
            return;
        }
        reported = true;
        if (params.eventListener != null) {
            params.eventListener.onAdEvent(AdEventListener.EVENT_EXPOSED, 0);
        }
    }
}

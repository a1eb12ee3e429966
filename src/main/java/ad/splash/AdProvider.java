package ad.splash;

import android.view.ViewGroup;

import sdk.ads.lib.core.ad.splash.listener.AdListener;

/** Puts a splash ad's view into the container it is shown in, and takes it out again. */
public class AdProvider {
    private AdParams2 params;

    public void bind(AdParams2 params, AdListener listener) {
        this.params = params;
        if (params.adView != null && params.adContainer != null && params.adView.getParent() == null) {
            params.adContainer.addView(params.adView);
        }
    }

    public void release() {
        if (params != null && params.adView != null && params.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) params.adView.getParent()).removeView(params.adView);
        }
        params = null;
    }
}

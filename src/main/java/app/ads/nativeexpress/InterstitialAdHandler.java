package app.ads.nativeexpress;

import ad.data.AdConfig2;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.data.AdListener;

/**
 * Interstitial ads: loaded ahead as native ads through the SDK, kept by their request, shown on
 * demand in the app's interstitial view and released when closed.
 */
public class InterstitialAdHandler {
    private final NativeAdManager2 loader = new NativeAdManager2();

    public void loadAd(AdConfig2 adConfig) {
        loader.loadAD(adConfig);
    }

    public void showCachedAd(AdConfig2 adConfig, AdListener listener) {
        if (!NativeAdProxy.getInstance().dispatchNativeAd(adConfig, listener)) {
            adConfig.reportShowFail("", "");
        }
    }

    public void releaseAd(AdConfig2 adConfig) {
        NativeAdProxy.getInstance().closeNativeAdById(adConfig.getAdId());
    }

    public void removeAd(AdConfig2 adConfig) {
        loader.clearTimeOutAd(adConfig);
    }
}

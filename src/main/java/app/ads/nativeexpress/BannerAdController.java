package app.ads.nativeexpress;

import android.view.MotionEvent;

import ad.data.AdConfig2;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.data.AdListener;

/**
 * Banner ads: a banner's native ad is loaded through the SDK, then shown in the app's own banner
 * view by the NativeAdManager, and closed there.
 */
public class BannerAdController {
    private final NativeAdManager2 loader = new NativeAdManager2();

    public void loadBanner(AdConfig2 adConfig) {
        loader.loadAD(adConfig);
    }

    public void openBanner(AdConfig2 adConfig, AdListener listener) {
        if (!NativeAdProxy.getInstance().dispatchNativeAd(adConfig, listener)) {
            adConfig.reportShowFail("", "");
        }
    }

    public void closeBanner(AdConfig2 adConfig) {
        NativeAdProxy.getInstance().closeNativeAdById(adConfig.getAdId());
    }

    public void clearTimeOutAd(AdConfig2 adConfig) {
        loader.clearTimeOutAd(adConfig);
    }

    /** A banner takes no touch of the game's. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}

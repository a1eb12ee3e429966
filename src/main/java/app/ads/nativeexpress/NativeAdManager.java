package app.ads.nativeexpress;

import android.view.MotionEvent;

import ad.data.AdConfig2;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.data.AdListener;

/**
 * Message (native) ads and native splash ads: loaded through the SDK, shown by the app's
 * NativeAdManager in the view their open type picks.
 */
public class NativeAdManager {
    private final NativeAdManager2 loader = new NativeAdManager2();

    public void loadMsg(AdConfig2 adConfig) {
        loader.loadAD(adConfig);
    }

    public void openSplash(AdConfig2 adConfig, AdListener listener) {
        if (!NativeAdProxy.getInstance().dispatchNativeAd(adConfig, listener)) {
            adConfig.reportShowFail("", "");
        }
    }

    public void clearTimeOutAd(AdConfig2 adConfig) {
        loader.clearTimeOutAd(adConfig);
    }

    /** A message ad takes no touch of the game's. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void onPause() {
        loader.onPause();
    }

    public void onResume() {
        loader.onResume();
    }
}

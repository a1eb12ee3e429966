package app.ads.nativeexpress;

import ad.data.AdConfig2;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.data.AdListener;

/**
 * Reward-video ads: loaded as native video ads through the SDK and shown in the app's own view;
 * while one is shown the back key is kept from the game, and its video follows the activity's
 * pause and resume.
 */
public class RewardVideoManager {
    private final NativeAdManager2 loader = new NativeAdManager2();
    private AdConfig2 shown;

    public void loadVideo(AdConfig2 adConfig) {
        loader.loadAD(adConfig);
    }

    public void openVideo(AdConfig2 adConfig, AdListener listener) {
        if (NativeAdProxy.getInstance().dispatchNativeAd(adConfig, listener)) {
            shown = adConfig;
        } else {
            adConfig.reportShowFail("", "");
        }
    }

    public void closeVideo(AdConfig2 adConfig) {
        NativeAdProxy.getInstance().closeNativeAdById(adConfig.getAdId());
        if (shown == adConfig) {
            shown = null;
        }
    }

    public void clearAd(AdConfig2 adConfig) {
        loader.clearTimeOutAd(adConfig);
    }

    /** True (back is taken) while a reward video is on screen. */
    public boolean onBackPressed() {
        if (shown != null && shown.getState() == AdConfig2.STATE_CLOSED) {
            shown = null;
        }
        return shown != null;
    }

    public void onPause() {
        loader.onPause();
    }

    public void onResume() {
        loader.onResume();
    }
}

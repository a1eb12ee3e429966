package app.ads.nativeexpress;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.data.AdConfig2;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.NativeAdHolder;

/**
 * Message (native) ads and native splash ads: loaded through the SDK, shown by the app's
 * NativeAdManager in the view their open type picks.
 */
public class NativeAdManager {
    private final NativeAdManager2 loader = new NativeAdManager2();
    /** The holder of the app's views that the shown express ad is registered with. */
    public NativeAdHolder mViewBinder;
    /** The id of the express ad last placed (-1 before any). */
    public int showAdId = -1;

    public void loadMsg(AdConfig2 adConfig) {
        loader.loadAD(adConfig);
    }

    public void openSplash(AdConfig2 adConfig, AdListener listener) {
        if (!NativeAdProxy.getInstance().dispatchNativeAd(adConfig, listener)) {
            adConfig.reportShowFail("", "");
        }
    }

    /** Places the express ad's view in the container of the app's views. */
    public void register(VivoNativeExpressView view, ViewGroup container, VivoNativeExpressView expressView) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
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

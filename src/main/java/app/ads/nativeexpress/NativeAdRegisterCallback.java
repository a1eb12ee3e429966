/*
 * Passes a request to register an ad view on to NativeAdManager2.registerView. It supplies the
 * container returned by holder.onClose(), along with the load listener's config and the ad info
 * captured when the ad loaded.
 */
package app.ads.nativeexpress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;

public class NativeAdRegisterCallback implements AdClickType.NativeExpressListener {
    public final NativeAdLoadListener loadListener;
    public final NativeAdInfo info;

    public NativeAdRegisterCallback(NativeAdLoadListener nativeAdLoadListener, NativeAdInfo nativeAdInfo) {
        loadListener = nativeAdLoadListener;
        info = nativeAdInfo;
    }

    @Override
    public void registerAd(NativeAdHolder holder, List<View> clickList, FrameLayout.LayoutParams lp) {
        // holder.onClose() must return a ViewGroup; otherwise the cast throws ClassCastException.
        loadListener.manager.registerView((ViewGroup) holder.onClose(), clickList, loadListener.config, lp, info);
    }
}

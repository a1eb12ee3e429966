/*
 * Handles an ad's dismissal by removing its entries, keyed by the config's message id, from the
 * manager's view and ad-info maps, then asking the manager to stop its tracked video. Any
 * throwable is swallowed.
 */
package app.ads.nativeexpress;

import ad.data.AdConfig2;

public class NativeAdCloseCallback implements AdConfig2.AdRequestCallback {
    public final NativeAdLoadListener loadListener;

    public NativeAdCloseCallback(NativeAdLoadListener nativeAdLoadListener) {
        loadListener = nativeAdLoadListener;
    }

    @Override
    public void onAdDismiss() {
        try {
            //关闭广告的逻辑
            loadListener.manager.mNativeViews.remove(loadListener.config.getMsgId());
            loadListener.manager.mNativeBeans.remove(loadListener.config.getMsgId());
            loadListener.manager.closeMsg(loadListener.config);
        } catch (Throwable ignored) {
        }
    }
}

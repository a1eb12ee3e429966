/*
 * Wraps a video ad view in an express ad container and relays its playback events. The constructor
 * stores the ad's identifiers, adds the ad view as a child on a white background and attaches a
 * listener. It starts playback at once only on one network type. The listener forwards pause,
 * start, error and completion to the inherited mediaListener when one is set, and a start also
 * sends a report built from the stored identifiers. destroy releases the wrapped ad.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.parser.ParserBase;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.AdClickReporter;

import sdk.video.player.core.error.AdListener;
import sdk.video.player.base.view.AdSource;
import sdk.video.player.base.view.PaymentCallbacks;
import app.crypto.StringDecoder;

/**
 * Native Express Video View
 *
 * 播放信息流模板视频
 */
public class NativeExpressVideoView extends VivoNativeExpressView {

    /**
     * These three values are read only when playback starts, as arguments to the start report.
     */
    private String placementId;
    private String requestId;
    private String adSource;

    private PaymentCallbacks videoAd;

    /**
     * True whenever a bidding object was passed in; the start report sends it as its last
     * argument.
     */
    private boolean hasBidding;

    /**
     * With a null ad the view stays empty, gets no listener, never fires callbacks, and destroy
     * does nothing.
     */
    public NativeExpressVideoView(Context context, PaymentCallbacks ad, String adId, String key, String from, IBidding bidding) {
        super(context, null, bidding);
        this.videoAd = ad;
        this.placementId = adId;
        this.requestId = key;
        this.adSource = from;
        this.hasBidding = bidding != null;

        if (ad != null) {
            setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(ad, layoutParams);
            // videoListener is already set here, because field initializers run after super() and
            // before the rest of the constructor body.
            ad.setVideoListener(videoListener);
            // Network type 100 starts playback right away
            if (NetworkUtil.getNetworkType(context) == 100) {
                ad.startPlay();
            }
        }
    }

    /**
     * Six of the ten callbacks do nothing; only pause, start, error and completion reach
     * mediaListener.
     */
    private AdSource videoListener = new AdSource() {
        @Override
        public void onVideoCached(PaymentCallbacks video) {

        }

        @Override
        public void onVideoReady(PaymentCallbacks video, long duration) {

        }

        @Override
        public void onVideoInit(PaymentCallbacks video) {

        }

        @Override
        public void onVideoLoading(PaymentCallbacks video) {

        }

        @Override
        public void onVideoPageClose(PaymentCallbacks video) {

        }

        @Override
        public void onVideoPageOpen(PaymentCallbacks video) {

        }

        @Override
        public void onVideoPause(PaymentCallbacks video) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoStart(PaymentCallbacks videoItem) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The stored fields are copied into locals before the report call, and the SDK version
            // code is turned into a string.
            String appId = String.valueOf(ParserBase.sdkInfo.versionCode);
            String posId = placementId;
            String adKey = requestId;
            String adSource = NativeExpressVideoView.this.adSource;
            boolean hasB = hasBidding;
            AdClickReporter.report(StringDecoder.decode(new byte[]{46}, 26), appId, posId, adKey, adSource, 1, hasB);
        }

        @Override
        public void onVideoError(PaymentCallbacks video, AdListener error) {
            if (mediaListener != null) {
                // A null player error becomes code -1 with an empty message; otherwise the
                // player's own code and message are passed through.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (error != null) {
                    vivoAdError = new VivoAdError(error.getErrorCode(), error.getErrorMsg());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }

        @Override
        public void onVideoComplete(PaymentCallbacks videoItem) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }
    };

    /**
     * Releases only the wrapped video ad, and skips that step when no ad was given.
     */
    @Override
    public void destroy() {
        if (videoAd != null) {
            videoAd.destroy();
        }
    }



}

/* Stand-in for the video player library's listener of an ad video (sdk.video.player, which the ad SDK carries). */
package sdk.video.player.base.view;

import sdk.video.player.core.error.AdListener;

public interface AdSource {
    void onVideoInit(PaymentCallbacks video);

    void onVideoLoading(PaymentCallbacks video);

    void onVideoCached(PaymentCallbacks video);

    void onVideoReady(PaymentCallbacks video, long duration);

    void onVideoStart(PaymentCallbacks video);

    void onVideoPause(PaymentCallbacks video);

    void onVideoComplete(PaymentCallbacks video);

    void onVideoError(PaymentCallbacks video, AdListener error);

    void onVideoPageOpen(PaymentCallbacks video);

    void onVideoPageClose(PaymentCallbacks video);
}

/*
 * Stand-in for the video player library's ad video view (sdk.video.player, which the ad SDK
 * carries): an empty frame that reports start and completion to its listener; it plays no
 * video.
 */
package sdk.video.player.base.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PaymentCallbacks extends FrameLayout {
    private AdSource listener;
    private boolean playing;

    public PaymentCallbacks(Context context) {
        super(context);
    }

    public void setVideoListener(AdSource listener) {
        this.listener = listener;
    }

    public void startPlay() {
        playing = true;
        if (listener != null) {
            listener.onVideoStart(this);
        }
    }

    /** The video ran to its end. */
    public void complete() {
        playing = false;
        if (listener != null) {
            listener.onVideoComplete(this);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
        listener = null;
        removeAllViews();
    }
}

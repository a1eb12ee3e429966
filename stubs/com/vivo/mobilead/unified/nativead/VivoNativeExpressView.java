/*
 * Stand-in for the ad SDK's express-ad view: the view an express ad is drawn in, with the
 * listener of its video, the bidding of its ad, and the id of the ad it shows.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private static int nextAdId = 1;

    protected MediaListener mediaListener;
    protected final Object ad;
    protected final IBidding bidding;
    private final int adId;

    public VivoNativeExpressView(Context context, Object ad, IBidding bidding) {
        super(context);
        this.ad = ad;
        this.bidding = bidding;
        synchronized (VivoNativeExpressView.class) {
            adId = nextAdId++;
        }
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    /** The id of the ad this view shows. */
    public int OOO0ooO0() {
        return adId;
    }

    public void destroy() {
        removeAllViews();
    }
}

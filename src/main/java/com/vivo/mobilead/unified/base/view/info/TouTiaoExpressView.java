/*
 * Wraps a third-party native express ad in the SDK's express view. The constructor keeps the ad
 * and the identifiers of its request, then places the ad's rendered view inside this container.
 * destroy releases the wrapped ad before the parent's own teardown.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The express view of a ByteDance ad: the ad's own view, with what identifies its request. */
public class TouTiaoExpressView extends VivoNativeExpressView {
    private final TTNativeExpressAd expressAd;
    private final String token;
    private final String positionId;
    private final String requestId;

    public TouTiaoExpressView(Context context, TTNativeExpressAd ad, String token, String positionId, String requestId, BaseNativeExpressAd owner) {
        super(context, owner, null);
        this.expressAd = ad;
        this.token = token;
        this.positionId = positionId;
        this.requestId = requestId;
        // A null ad, or an ad with no rendered view, leaves the container empty.
        View view = ad == null ? null : ad.getExpressAdView();
        // The view is added only when it has no parent, because Android throws
        // IllegalStateException when a view that already has a parent is added.
        if (view != null && view.getParent() == null) {
            addView(view);
        }
    }

    public String getPositionId() {
        return positionId;
    }

    @Override
    public void destroy() {
        // The wrapped ad is destroyed first, then the parent's destroy runs.
        if (expressAd != null) {
            expressAd.destroy();
        }
        super.destroy();
    }
}

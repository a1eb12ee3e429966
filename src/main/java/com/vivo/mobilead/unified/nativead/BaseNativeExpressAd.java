package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ClockUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LoadResult;

/**
 * An express ad of one ad network: it loads (by itself, or for an ad item the SDK's server chose),
 * makes its express view when the load succeeds, and tells the app's listener the outcome.
 */
public abstract class BaseNativeExpressAd {
    /** What identifies the request in reports. */
    public static class RequestInfo {
        public String token;
        public String positionId;
        public String requestId;
    }

    protected final Context context;
    protected final AdParams params;
    protected final RequestInfo adInfo = new RequestInfo();
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    protected AdItem adItem;
    /** Whether the ad was loaded for an item the SDK's server chose. */
    protected boolean loaded;
    protected long startTime = System.currentTimeMillis();
    private int price;

    public BaseNativeExpressAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
        adInfo.positionId = params == null ? "" : params.getPositionId();
    }

    public void setExpressListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd();

    public abstract void loadWithAdItem(AdItem adItem, long requestTime);

    /** Makes the view of the loaded ad (expressView). */
    public abstract void createExpressView();

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /** The express view's width in px: the asked width in dp, or the screen's for -1. */
    public int getExpressWidth(Context context, int widthDp) {
        if (widthDp <= 0) {
            return ClockUtil.getScreenWidth(context);
        }
        return DensityUtils.dip2px(context, widthDp);
    }

    public void notifyLoadResult(LoadResult result) {
        if (result.isSuccess()) {
            createExpressView();
            if (listener != null) {
                listener.onAdReady(expressView);
            }
        } else if (listener != null) {
            listener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
        }
    }
}

/*
 * Loads one template (express) native ad through the bytedance openadsdk library and bridges its
 * callbacks to the unified express-ad listener. Both loadAd and loadWithAdItem go through
 * loadAdWithBid, which builds a single-ad slot and asks the SDK for ads. The first ad returned
 * gets the shared interaction listener and a dislike callback, and is then rendered. The render
 * result, not the fetch, completes the load through notifyLoadResult. createExpressView wraps the
 * ad kept in nativeExpressAd, and the loaded flag and adItem set by loadWithAdItem feed pricing
 * and every report.
 */
package com.vivo.mobilead.unified.express;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.source.AdSource.Info;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.view.info.TouTiaoExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.LoadResult;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class TouTiaoNativeExpressAd extends BaseNativeExpressAd {
    /**
     * Null until a load delivers an ad; after that it holds the first ad of the latest response.
     */
    private TTNativeExpressAd nativeExpressAd;
    /**
     * One listener is shared by every ad this object loads. Click and show reports are sent even
     * when no express view or listener exists yet; only the forwarding to the app listener is
     * skipped.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        public void onAdClicked(View view, int type) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdClickReporter.reportClick(StringDecryptor.decryptString(new byte[0], 217), String.valueOf(Info.id), adInfo.token, adInfo.positionId, adInfo.requestId, 0, false, loaded);
            AdClickReporter.reportEvent(adItem, ServerConfig.AdModel.CLICK, null, null);
        }

        public void onAdShow(View view, int type) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // Elapsed time since startTime, e.g. startTime 1000 and now 1750 give 750 ms.
            long showTime = System.currentTimeMillis() - startTime;
            AdClickReporter.reportShow(StringDecryptor.decryptString(new byte[0], 70), String.valueOf(Info.id), adInfo.token, adInfo.positionId, adInfo.requestId, showTime, 0, loaded);
            AdClickReporter.reportEvent(adItem, ServerConfig.AdModel.SHOW, null, null);
        }

        public void onRenderFail(View view, String msg, int code) {
            // A render failure counts as a failed load, with the SDK code mapped through
            // resolveCodeC, and the ad is destroyed.
            notifyLoadResult(new LoadResult().setSource(Info.id).setCode(ErrorMessages.resolveCodeC(code)).setMessage(msg).setSuccess(false));
            if (nativeExpressAd != null) {
                nativeExpressAd.destroy();
            }
            AdClickReporter.reportLoadResult(adInfo.requestId, adInfo.positionId, StringDecryptor.decryptString(new byte[0], 206), adInfo.token, 0, 1, 2, code, msg, Info.id, loaded);
        }

        public void onRenderSuccess(View view, float width, float height) {
            // Success is reported here, after rendering, so the caller only hears of success once
            // the view is ready.
            notifyLoadResult(new LoadResult().setSource(Info.id).setSuccess(true));
            // This path passes 1 in the status slot where both failure paths pass 2.
            AdClickReporter.reportLoadResult(adInfo.requestId, adInfo.positionId, StringDecoder.decode(new byte[0], 201), adInfo.token, 0, 1, 1, -10000, "", Info.id, loaded);
        }

        public void onAdDismiss() {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }
    };

    public TouTiaoNativeExpressAd(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public int getPrice() {
        // loaded is set to true here only by loadWithAdItem, so an ad loaded through plain loadAd
        // reports -3001.
        return !loaded ? -3001 : super.getPrice();
    }

    public void loadAdWithBid(final String bid) {
        // The request goes out only when the SDK is initialized, context and params exist, and the
        // position id is non-empty. Otherwise the method falls through to the single failure at
        // the end.
        if (TTAdManagerHolder.isInitialized() && context != null && params != null && !TextUtils.isEmpty(params.getPositionId())) {
            int videoPolicy = params.getVideoPolicy();
            boolean isAutoPlay = false;
            // Policy 0 autoplays only when the network type is 100, and policy 1 always autoplays.
            // Any other value leaves autoplay off.
            if (videoPolicy == 0) {
                if (NetworkUtil.getNetworkType(context) == 100) {
                    isAutoPlay = true;
                }
            } else if (videoPolicy == 1) {
                isAutoPlay = true;
            }
            // One ad is requested because only the first ad of the response is used.
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(params.getPositionId()).setIsAutoPlay(isAutoPlay).setAdCount(1);
            // The bid token is attached only when it is non-empty, so loadAd's null bid makes a
            // plain request.
            if (!TextUtils.isEmpty(bid)) {
                builder.withBid(bid);
            }
            int width = getExpressWidth(context, params.getNativeExpressWidth());
            // Without a positive width, no accepted size is set on the slot; with one, the height
            // is passed as 0.
            if (width > 0) {
                builder.setExpressViewAcceptedSize((float) width, 0);
            }
            // The SDK answers through the listener later. The request report after this call is
            // sent before any result arrives.
            TTAdManagerHolder.getManager().createAdNative(context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
                public void onError(int code, String msg) {
                    notifyLoadResult(new LoadResult().setSource(Info.id).setCode(ErrorMessages.resolveCodeC(code)).setMessage(msg).setSuccess(false));
                    AdClickReporter.reportLoadResult(adInfo.requestId, adInfo.positionId, StringDecoder.decode(new byte[0], 239), adInfo.token, 0, 1, 2, code, msg, Info.id, loaded);
                }

                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null list, an empty list or a null first entry all fail with 402114 and
                    // return before any render.
                    if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
                        notifyLoadResult(new LoadResult().setSource(Info.id).setCode(402114).setMessage(StringDecoder.decode(new byte[0], 191)).setSuccess(false));
                        AdClickReporter.reportLoadResult(adInfo.requestId, adInfo.positionId, StringDecryptor.decryptString(new byte[0], 116), adInfo.token, 0, 1, 2, 402114, StringDecryptor.decryptString(new byte[0], 48), Info.id, loaded);
                        return;
                    }
                    // This replaces any earlier reference, so createExpressView wraps the newest
                    // ad.
                    nativeExpressAd = ads.get(0);
                    // The interaction listener is set before render, so its render callbacks can
                    // finish the load.
                    nativeExpressAd.setExpressInteractionListener(interactionListener);
                    TouTiaoNativeExpressAd.this.bindDislikeCallback(nativeExpressAd);
                    nativeExpressAd.render();
                }
            });
            AdClickReporter.reportRequest(adInfo.requestId, adInfo.positionId, StringDecoder.decode(new byte[0], 185), 1, 0, 1, Info.id, 1, loaded);
            return;
        }
        // Reached only when the preconditions above fail; no request or request report is sent.
        notifyLoadResult(new LoadResult().setSource(Info.id).setCode(402114).setMessage(StringDecryptor.decryptString(new byte[0], 82)).setSuccess(false));
    }

    @Override
    public void loadWithAdItem(AdItem adItem, long requestTime) {
        // Bid-based loading needs bid info. loaded and adItem are set before the request so later
        // reports and getPrice see them.
        if (adItem != null && adItem.getBidInfo() != null) {
            try {
                loaded = true;
                this.adItem = adItem;
                loadAdWithBid(adItem.getBidInfo().getBidToken());
            } catch (Exception e) {
                notifyLoadResult(new LoadResult().setSource(Info.id).setMessage(StringDecoder.decode(new byte[0], 55)).setCode(402114).setSuccess(false));
            }
        } else {
            notifyLoadResult(new LoadResult().setSource(Info.id).setMessage(StringDecryptor.decryptString(new byte[0], 240)).setCode(402114).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid((String) null);
    }

    private void bindDislikeCallback(TTNativeExpressAd ad) {
        // The dislike callback needs an Activity; with any other context, dislike is not bound.
        if (ad != null && (context instanceof Activity)) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                public void onCancel() {
                }

                // Choosing a dislike reason is passed on to the app as a close of the express
                // view.
                public void onSelected(int position, String value, boolean enforce) {
                    if (listener != null) {
                        ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
                    }
                }

                public void onShow() {
                }
            });
        }
    }

    @Override
    public void createExpressView() {
        // Wraps whatever nativeExpressAd holds now, which is null if no load has delivered an ad.
        expressView = new TouTiaoExpressView(context, nativeExpressAd, adInfo.token, adInfo.positionId, adInfo.requestId, this);
    }
}

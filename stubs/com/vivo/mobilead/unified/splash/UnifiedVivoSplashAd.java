/*
 * Stand-in for the ad SDK's splash ad: takes the ad of the asked position from the local ad asset
 * (LocalAdSource) and hands the app a view (the SDK's full-screen click view) showing its title and
 * text with a skip button. The view reports its show once on screen, a tap as a click, the skip
 * button as a skip, and the end of its display time as time over. An ad of a kind the SDK has a
 * view for is shown in that view instead: a video alone, with the template the view loads at its
 * end (as the ad server's reward ads carry), as a reward video in RewardVideoFullView,
 * a smart H5 page in WebAdContainer's AdWebView2, an H5 ad in AdWebView, an app ad's card in
 * EndingCardView, an ad with material (images, and a video with them) in MaterialAdView; each
 * reports its show, click and close here.
 * A view that cannot be built for the ad is a failure to show it.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.LocalAdSource;

import com.vivo.ad.appcard.EndingCardView;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.click.FullScreenClickView;
import com.vivo.mobilead.unified.base.view.jsbridge.AdWebView;
import com.vivo.mobilead.unified.base.view.material.overlay.MaterialAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoFullView;
import com.vivo.mobilead.unified.base.view.web.WebAdContainer;
import com.vivo.mobilead.unified.base.view.web.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class UnifiedVivoSplashAd {
    /** How long the splash ad stays before its time is over. */
    public static final long DISPLAY_MILLIS = 5000;
    /** Code of an ad whose view could not be built. */
    public static final int RENDER_FAILED = 40221;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;
    private boolean rewarded;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final AdItem2 ad = LocalAdSource.find(activity, params.getPositionId());
        handler.post(() -> {
            if (ad == null || activity == null) {
                listener.onAdFailed(LocalAdSource.noFill(params.getPositionId()));
            } else {
                View view;
                try {
                    view = createView(ad);
                } catch (RuntimeException e) {
                    listener.onAdFailed(new VivoAdError(RENDER_FAILED, String.valueOf(e)));
                    return;
                }
                listener.onAdReady(view);
            }
        });
    }

    /** The SDK's view for the ad's kind, or null for a plain ad. */
    private View createSdkView(AdItem2 ad) {
        if (ad.getVideo() != null && ad.getAdMaterial() == null) {
            if (ad.getTemplateInfo() == null) {
                throw new IllegalStateException("a reward video without its ending template");
            }
            // the reward view finishes an Activity host on close (the SDK's own screen): the game's stays
            RewardVideoFullView reward = new RewardVideoFullView(new ContextWrapper(activity));
            reward.bindData(ad, null, params.getSourceAppend(), 0, 1, ad.getAdInfo().isMute());
            reward.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
                public void onAdShow() {
                    listener.onAdShow();
                }

                public void onAdClick() {
                    listener.onAdClick();
                }

                public void onRewardVerify() {
                    rewarded = true;
                }

                public void onAdClose() {
                    finish(!rewarded);
                }
            });
            return reward;
        }
        if (!ad.getSmartH5Url().isEmpty()) {
            RelativeLayout page = new RelativeLayout(activity);
            WebAdContainer container = new WebAdContainer(activity);
            container.loadAd(ad, ad.getSmartH5Url(), null, 0, 0);
            container.attachViews(page, true);
            container.setSkipClickListener(v -> finish(true));
            container.setWebCallback(new WebCallback() {
                public void onDownloadClick(int result, boolean installed, ServerConfig.ClickType clickType) {
                    listener.onAdClick();
                }

                public void onTick() {
                }

                public void onPageFinished(String url) {
                }

                public void onError() {
                }
            });
            return page;
        }
        if (ad.getWebAdInfo() != null) {
            AdWebView web = new AdWebView(activity, false);
            web.loadAd(ad, params.getPositionId());
            web.setOnAdsConvertListener((success, config) -> handler.post(listener::onAdClick));
            return web;
        }
        if (ad.getAdType() == 1 && ad.getAppInfo() != null) {
            EndingCardView card = new EndingCardView(activity);
            card.bindAd(ad, params.getSourceAppend());
            card.bindClickListener(ad, (v, info) -> listener.onAdClick());
            return card;
        }
        if (ad.getAdMaterial() != null) {
            MaterialAdView material = new MaterialAdView(activity, ad.getAdStyle());
            material.bindAd(ad, params);
            material.setOnADWidgetClickListener((v, info) -> listener.onAdClick());
            material.setCloseClickListener(v -> finish(true));
            return material;
        }
        return null;
    }

    private View createView(AdItem2 ad) {
        View sdkView = createSdkView(ad);
        FrameLayout root = sdkView != null ? new FrameLayout(activity) : new FullScreenClickView(activity);
        root.setBackgroundColor(Color.WHITE);
        if (sdkView != null) {
            root.addView(sdkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER);
            TextView title = new TextView(activity);
            title.setText(ad.getTitle());
            TextView desc = new TextView(activity);
            desc.setText(ad.getDescription());
            texts.addView(title);
            texts.addView(desc);
            root.addView(texts, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ((FullScreenClickView) root).setOnADWidgetClickListener((v, info) -> {
                if (!finished) {
                    listener.onAdClick();
                }
            });
        }
        final boolean reward = sdkView instanceof RewardVideoFullView;
        if (!reward) {
            TextView skip = new TextView(activity);
            skip.setText(">>");
            skip.setOnClickListener(v -> finish(true));
            root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (reward) {
                    // the reward view reports its show as its video starts, and closes itself
                    ((RewardVideoFullView) sdkView).onStart();
                    return;
                }
                listener.onAdShow();
                handler.postDelayed(() -> finish(false), DISPLAY_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}

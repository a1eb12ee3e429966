/*
 * Plays a reward video through the base view, then swaps the screen to a template view that
 * ZkViewSDK builds from a locally cached file. The swap happens when the video completes, or
 * earlier through close or ad-end when skip mode is 1. The fullViewLoaded flag is shared by mute,
 * lifecycle, start and close handling: once it is set they drive the template instead of the
 * player. Two bits of the interact config, read in bindData, decide whether a download end card is
 * added and whether early close or ad-end jumps to the template. addFullViewContainer must run
 * before loadFullViewAd, which adds the template into that container.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.DownloadClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.download.DownloadButtonView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.CallbackManager;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.EventReporter;
import com.vivo.mobilead.util.PackageUtils;
import com.wrapper.ZkViewSDK;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RewardVideoFullView extends BaseRewardVideoView {

    /**
     * 交互类型
     */
    private int interactionType;

    /**
     * 跳过模式
     */
    private int skipMode;

    /**
     * Template view returned by ZkViewSDK. It stays null if loading returns null or the host
     * context is not an Activity, and release2 passes it on as is.
     */
    private View fullView;
    /**
     * Created in addFullViewContainer and filled only by loadFullViewAd.
     */
    private RelativeLayout fullViewContainer;
    /**
     * Set by every load attempt, even one that yields no template. From then on toggleMute,
     * onStart, onPause, onResume and onCloseClick take their template branch.
     */
    private boolean fullViewLoaded = false;

    /**
     * Built lazily on the first request to show it, then only shown or hidden.
     */
    private DownloadButtonView endCardView;

    public RewardVideoFullView(Context context) {
        this(context, null);
    }

    public RewardVideoFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoFullView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With true, the first call dismisses the badge and builds, binds and adds the download button
     * at the bottom right; later calls only change visibility. With false, the button is only
     * hidden, and it is never removed.
     */
    private void setEndCardVisible(boolean b) {
        if (b) {
            if (endCardView == null) {
                if (getContext() != null) {
                    Context context = getContext();
                    if (badgeView != null) {
                        badgeView.dismiss();
                    }
                    endCardView = new DownloadButtonView(getContext());
                    endCardView.bind(adItem, context);
                    RelativeLayout.LayoutParams endCardLp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    endCardLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    endCardLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The bottom margin depends on the template screen type: 86dp when the screen
                    // type is 2, 126dp for any other type or when there is no template info.
                    if (adItem != null
                            && adItem.getTemplateInfo() != null && adItem.getTemplateInfo().getScreenType() == 2) {
                        endCardLp.bottomMargin = DensityUtils.dp2px(context, 86f);
                    } else {
                        endCardLp.bottomMargin = DensityUtils.dp2px(context, 126f);
                    }
                    endCardView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addView(endCardView, endCardLp);
                    // Handles a tap on the end card. In reward mode 1 it stops the countdown, then
                    // tags the click as a button click (area 5, trigger 2, scene 1, no offsets).
                    // The ad is marked clicked before handleClick, and handleClick's result is
                    // kept in clickResult. The click is then reported and the listener notified.
                    endCardView.setDownloadListener(new DownloadClickListener() {
                        @Override
                        public void onClick(View view, AdConfig adConfig) {
                            if (rewardMode == 1) {
                                stopCountdown();
                            }
                            adConfig.setButtonClick(true).setSourceAppend(sourceAppend)
                                    .setAdType(adItem.getAdType())
                                    .setBackUrlInfo(backUrlInfo)
                                    .setScene(1)
                                    .setClickArea(5)
                                    .setOffsetX(0.0)
                                    .setOffsetY(0.0)
                                    .setTriggerType(2)
                                    .setExtraInfo(extraInfo);
                            adItem.markClicked();
                            clickResult = AdClickHelper.handleClick(getContext(), adItem, adConfig);
                            reportClick(adConfig, false, "");
                            if (rewardVideoAdListener != null) {
                                rewardVideoAdListener.onAdClick();
                            }
                        }
                    });
                }
            }
            // The visibility checks skip redundant setVisibility calls when the state already
            // matches.
            if (endCardView != null && endCardView.getVisibility() != View.VISIBLE) {
                endCardView.setVisibility(View.VISIBLE);
            }
        } else {
            if (endCardView != null && endCardView.getVisibility() != View.GONE) {
                endCardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears what the video phase left on screen. bottomView is detached from whatever parent
     * holds it, because it need not be a direct child of this view. maskView is only hidden, not
     * removed.
     */
    private void removeOverlayViews() {
        if (tipView != null) {
            removeView(tipView);
        }
        if (overlayView != null) {
            removeView(overlayView);
        }
        if (cardView != null) {
            removeView(cardView);
        }

        if (bottomView != null) {
            ViewParent parent = bottomView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(bottomView);
            }
        }
        if (maskView != null) {
            maskView.setVisibility(GONE);
        }
    }

    /**
     * Maps the template URL to its cached file and asks ZkViewSDK for the full view, wired to
     * actionCallback. A null result is reported to mediaListener as error 402129, but the rest of
     * the switch still runs, leaving only the control bar.
     */
    private void loadFullViewAd() {
        String path = adItem.getTemplateInfo().getUrl();
        String filePath = MediaCache.getInstance().getFilePath(path);
        // When the host context is not an Activity nothing is loaded, so fullView keeps its
        // earlier value, which is null on the first call.
        if (hostContext instanceof Activity) {
            fullView = ZkViewSDK.getInstance().loadFullView(
                    (Activity) hostContext, hostContext.getApplicationContext(), filePath,
                    true, null, 0, null, actionCallback);
        }
        if (fullView != null) {
            fullViewContainer.addView(fullView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402129, StringDecryptor.decrypt(new byte[]{}, 10)));
            }
        }
        // Set before the teardown so that later lifecycle and close events go to the template
        // branch, even when loading failed.
        fullViewLoaded = true;
        //在加载模板后 view相关的东西只需要关闭按钮就可以了
        removeVideoView();
        cancelTimer();
        hideBottomViews();
        removeOverlayViews();
        // Reward mode 0 gets its close button at once. In reward mode 1 a finished video instead
        // shows progress over the full player duration, or 0 when there is no player.
        if (rewardMode == 0) {
            controlBar.showClose();
        }
        if (videoCompleted && rewardMode == 1) {
            int duration = videoPlayer == null ? 0 : videoPlayer.getDuration();
            showProgress(duration);
        }
        controlBar.setCloseClickable(true);
        controlBar.setMuteClickable(true);
        //当前音量是否静音
        controlBar.setMuteUi(muted);
        // Close and mute are made clickable again and the countdown is hidden, because the control
        // bar is all that remains over the template.
        controlBar.setMute(0);
        controlBar.hideCountdown();
        if (coverView != null) {
            removeView(coverView);
        }
        if (AdTypeUtils.isSupported(adItem)) {
            controlBar.enableFeedback(sourceAppend);
        }
        // Resume first, then apply the stored mute state, so that the template's video follows the
        // user's current choice.
        ZkViewSDK.getInstance().resume(fullView);
        ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        // Interaction type 1 (bit 2 of the interact flags) adds the end-card download button on
        // top of the template.
        if (interactionType == 1) {
            setEndCardVisible(true);
        }
    }

    @Override
    public void toggleMute() {
        // After the switch, muting only flips the stored flag and pushes it to the template.
        // Before the switch, the base view handles the player.
        if (fullViewLoaded) {
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        } else {
            super.toggleMute();
        }
    }

    @Override
    public void bindData(AdItem2 adItem2, BackUrlInfo backUrlInfo, String appTitle, int targetType, int appMode, boolean isDeeplink) {
        super.bindData(adItem2, backUrlInfo, appTitle, targetType, appMode, isDeeplink);
        // Bit 2 of the interact flags selects the end card and bit 1 selects skip mode. When there
        // is no interact config, both fields keep their current values (0 unless set by an earlier
        // bind).
        if (adItem2.getInteractConfig() != null) {
            int type = adItem2.getInteractConfig().getFlags();
            interactionType = PackageUtils.getBit(type, 2);
            skipMode = PackageUtils.getBit(type, 1);
        }
    }

    @Override
    public void release2() {
        // The template is released before the base view tears down its own state.
        ZkViewSDK.getInstance().release(fullView);
        super.release2();
    }

    @Override
    public void addFullViewContainer() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The container fills this view and is added before the base implementation runs.
        fullViewContainer = new RelativeLayout(hostContext);
        addView(fullViewContainer, lp);
        super.addFullViewContainer();
    }

    @Override
    public void onStart() {
        // A start before playback has begun plays the video only while no template is loaded, so a
        // start after the switch does not restart the video.
        if (videoStarted) {
            super.onStart();
        } else {
            if (!fullViewLoaded) {
                startPlay();
            }
        }
    }

    @Override
    public void onPause() {
        // The template is paused and force-muted without touching muted, so onResume can restore
        // the user's choice.
        if (fullViewLoaded) {
            ZkViewSDK.getInstance().pause(fullView);
            ZkViewSDK.getInstance().setVideoMute(fullView, true);
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        // Once the view is stopped, resume is ignored in both phases.
        if (stopped) {
            return;
        }
        if (fullViewLoaded) {
            ZkViewSDK.getInstance().resume(fullView);
            ZkViewSDK.getInstance().setVideoMute(fullView, muted);
        } else {
            super.onResume();
        }
    }

    /**
     * Reports completion with the player duration for both reported values (0 without a player).
     * The VIDEO_COMPLETE event is sent once, guarded by videoCompleted. In reward mode 0,
     * completion alone grants the reward, once. In every case it ends by switching to the
     * template.
     */
    @Override
    public void onVideoCompleted() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int duration = videoPlayer == null ? 0 : videoPlayer.getDuration();
        AdClickReporter.reportPlayComplete(adItem, duration, duration, 1, sourceAppend, adItem.getAdType());
        if (!videoCompleted) {
            videoCompleted = true;
            EventReporter.report(adItem, ServerConfig.EventType.VIDEO_COMPLETE, sourceAppend, null);
        }
        cancelTimer();
        if (rewardMode == 0 && !rewardVerified) {
            rewardVerified = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }
        loadFullViewAd();
    }

    @Override
    public void onCloseClick() {
        // After the switch, the listener always gets onAdClose first. In reward mode 1 without a
        // verified reward, the tip is shown and the activity stays open. Otherwise the close is
        // reported at the player position, the callback entry is dropped and the host Activity
        // finishes.
        if (fullViewLoaded) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
            if (rewardMode == 1 && !rewardVerified) {
                controlBar.showRewardTip();
            } else {
                int position = videoPlayer == null ? 0 : videoPlayer.getCurrentPosition();
                AdClickReporter.reportClose(adItem, sourceAppend, adItem.getAdType(), 1, position, 7);
                CallbackManager.getInstance().remove(callbackKey);
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        } else {
            // Before the switch, the base close runs after an error or when skip mode is not 1. In
            // skip mode, an earned reward jumps to the template, and an unearned one only shows
            // the reward tip.
            if (hasError || skipMode != 1) {
                super.onCloseClick();
            } else {
                if (rewardVerified) {
                    loadFullViewAd();
                } else {
                    controlBar.showRewardTip();
                }
            }
        }
    }

    @Override
    public void onAdEnd() {
        // Only an error-free run in skip mode 1 and reward mode 0 replaces the base end handling
        // with the template. For example, skip mode 1 with reward mode 1 still ends through the
        // base view.
        if (hasError || skipMode != 1 || rewardMode != 0) {
            super.onAdEnd();
        } else {
            loadFullViewAd();
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        super.setMediaListener(mediaListener);
    }

    @Override
    public void setRewardVideoAdListener(
            UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener) {
        super.setRewardVideoAdListener(
                unifiedVivoRewardVideoAdListener);
    }

    @Override
    public void onTimeUpdate(long time) {
        super.onTimeUpdate(time);
    }

    /**
     * Callbacks passed to ZkViewSDK when the template loads. Only clicks and load results are
     * handled, and the video and exposure events are ignored.
     */
    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
        @Override
        public void doAdClick(Map map, String fname, ZkViewSDK.Event event, int behaviorCode,
                              String cid, int response, Map extra) {
            // The whole click path is inside a catch block, so an exception is printed and not
            // passed back into the SDK.
            try {
                if (rewardMode == 1) {
                    stopCountdown();
                }
                // handleClick sees only the button flag, source, ad type, back URL, scene and
                // extra info. Area 6, the touch-down point, trigger 1, the template source and the
                // jump result are added afterwards for the report only. The up point is set to
                // -999 because only down coordinates are read from the event.
                AdConfig otherConfig = new AdConfig();
                otherConfig.setButtonClick(false).setSourceAppend(sourceAppend).setAdType(adItem.getAdType())
                        .setBackUrlInfo(backUrlInfo).setScene(RewardVideoFullView.this.clickScene).setExtraInfo(extraInfo);
                adItem.markClicked();
                int style = AdClickHelper.handleClick(getContext(), adItem, otherConfig);
                otherConfig.setClickArea(6).setUpX(-999).setUpY(-999).setDownX(event.downX).setDownY(event.downY)
                        .setOffsetX(0.0).setOffsetY(0.0).setJumpResult(style).setTriggerType(1)
                        .setClickSource(ServerConfig.ClickSource.TEMPLATE);
                reportClick(otherConfig, false, "");
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void doAction(Map map, String fname, ZkViewSDK.Event event, String behaviorCode,
                             int cid, Map extra) {
        }

        @Override
        public void doOtherAction(Map map, String fname, ZkViewSDK.Event event, int cid,
                                  Map extra) {
        }

        @Override
        public void preLoadInfo(Map map, Map extra) {
        }

        @Override
        public void onVideoStart(Map map, String fname, int controlId, int duration,
                                 Map extra) {
        }

        @Override
        public void onVideoPlayEnd(Map map, String fname, int controlId, int duration,
                                   int playDuration, Map extra) {
        }

        @Override
        public void onVideoPause(Map map, String fname, int controlId, int token, int duration,
                                 Map extra) {
        }

        @Override
        public void onSceneExpose(Map map, String fname, String pkgName, int action, Map extra) {
        }

        @Override
        public void onVideoProgress(Map map, String fname, int controlId, int duration, int currentTime,
                                    Map extra) {
        }

        // A failed template load makes the close button visible and clickable, sends error 402140
        // to mediaListener, and reports the template load with result 0 and code 402135.
        @Override
        public void onLoadFailed(Map map, String fname, Map extra) {
            controlBar.showClose();
            controlBar.setCloseClickable(true);
            if (mediaListener != null) {
                VivoAdError error = new VivoAdError(402140, StringDecoder.decode(new byte[]{}, 247));
                mediaListener.onVideoError(error);
            }
            AdClickReporter.reportTemplateLoad(adItem, StringDecoder.decode(new byte[]{}, 82), adItem.getTemplateId(),
                    StringDecoder.decode(new byte[]{}, 10), 0, 402135);
        }

        // A successful load is only reported, with result 1 and code 0.
        @Override
        public void onLoadSuccess(Map map, String fname, int operation, Map extra) {
            AdClickReporter.reportTemplateLoad(adItem, StringDecoder.decode(new byte[]{}, 143), adItem.getTemplateId(),
                    StringDecryptor.decrypt(new byte[]{}, 31), 1, 0);
        }

    };

}

/*
 * Stacks a full-size VideoView under a RewardControlBar, whose mute, close and feedback clicks
 * come back through the Listener methods. bindData sets the ad and the mode before playback. The
 * first startPlay fires onAdShow and onVideoStart, and every startPlay re-arms a one-second ticker
 * that feeds the player's position to onTimeUpdate. The flags videoStarted, videoCompleted,
 * hasError, rewardVerified and stopped decide what onStart, onResume, the ticker and onCloseClick
 * may do. rewardVerified makes onRewardVerify fire at most once. Completion and player errors both
 * end in onAdEnd.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.CallbackManager;

/**
 * A reward video ad played in the app's own player: it plays the ad's video with a control bar and
 * pays the reward either when the video ends (reward mode 0) or once the countdown of the ad's
 * reward seconds has run out (reward mode 1, the ad's show mode); closing is allowed once the
 * reward is earned or the video has ended.
 */
public class BaseRewardVideoView extends RelativeLayout implements RewardControlBar.Listener {
    private static final long TICK_MS = 1000;
    protected final Context hostContext;
    protected final VideoView videoPlayer;
    protected final RewardControlBar controlBar;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AdItem2 adItem;
    protected BackUrlInfo backUrlInfo;
    protected String sourceAppend = "";
    protected String extraInfo = "";
    protected String callbackKey;
    protected UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    protected MediaListener mediaListener;
    /** 0: the reward is paid when the video ends; 1: when the countdown has run out. */
    protected int rewardMode;
    /**
     * Holds 30 only until bindData replaces it with the ad's reward seconds.
     */
    protected int rewardSeconds = 30;
    /**
     * Passed unchanged to every click report made by reportClick.
     */
    protected int clickResult;
    protected int clickScene;
    protected boolean muted;
    protected boolean videoStarted;
    protected boolean videoCompleted;
    /**
     * Set by whichever comes first, the countdown in mode 1 or video completion; it guards every
     * onRewardVerify call.
     */
    protected boolean rewardVerified;
    protected boolean hasError;
    /**
     * Set by a close or by release2, so a later onResume no longer restarts playback.
     */
    protected boolean stopped;
    protected TipView badgeView;
    protected View tipView;
    protected View overlayView;
    protected View cardView;
    protected View bottomView;
    protected View maskView;
    protected ImageView coverView;
    /**
     * The MediaPlayer is captured in onPrepared. It is null before that, so mute changes made
     * earlier only set the flag, which is then applied on prepare.
     */
    private MediaPlayer player;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Each tick passes the current position in milliseconds, then re-posts itself until
            // cancelTimer removes it.
            onTimeUpdate(videoPlayer.getCurrentPosition());
            handler.postDelayed(this, TICK_MS);
        }
    };

    public BaseRewardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        badgeView = new TipView(context);
        videoPlayer = new VideoView(context);
        addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlBar = new RewardControlBar(context);
        controlBar.setListener(this);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar is pinned to the top, and because it is added after the video it is drawn over
        // it.
        barParams.addRule(ALIGN_PARENT_TOP);
        addView(controlBar, barParams);
        videoPlayer.setOnPreparedListener(mp -> {
            player = mp;
            applyMute();
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
        videoPlayer.setOnCompletionListener(mp -> onVideoCompleted());
        // Returning true marks the error as handled, so the completion listener is not called and
        // an error pays no reward. onAdEnd still lets the user close.
        videoPlayer.setOnErrorListener((mp, what, extra) -> {
            hasError = true;
            cancelTimer();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(what, "video error " + what + "/" + extra));
            }
            onAdEnd();
            return true;
        });
    }

    /**
     * adItem2 must not be null, because its ad info is read unguarded; a null sourceAppend is
     * stored as an empty string.
     */
    public void bindData(AdItem2 adItem2, BackUrlInfo backUrlInfo, String sourceAppend, int sourceType, int rewardMode, boolean muted) {
        this.adItem = adItem2;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend == null ? "" : sourceAppend;
        this.rewardMode = rewardMode;
        this.muted = muted;
        this.rewardSeconds = adItem2.getAdInfo().getRewardSeconds();
        controlBar.setMuteUi(muted);
        if (!TextUtils.isEmpty(adItem2.getVideoUrl())) {
            videoPlayer.setVideoPath(adItem2.getVideoUrl());
        }
        // Runs last so that the control bar ends up in front of anything added while binding.
        addFullViewContainer();
    }

    /** Keeps the control bar over what the kind adds. */
    public void addFullViewContainer() {
        controlBar.bringToFront();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }

    public void startPlay() {
        // The show and start callbacks fire only on the first call; each later call reports
        // onVideoPlay alone.
        videoPlayer.start();
        if (!videoStarted) {
            videoStarted = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }
        if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
        // Any pending tick is removed first, so repeated calls never leave two tickers running.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MS);
    }

    public void onStart() {
        // A finished or failed video is not restarted.
        if (!videoCompleted && !hasError) {
            startPlay();
        }
    }

    public void onPause() {
        videoPlayer.pause();
        cancelTimer();
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void onResume() {
        // Resume restarts only a video already started and still running, and never one after
        // close or release.
        if (!stopped && videoStarted && !videoCompleted && !hasError) {
            startPlay();
        }
    }

    /** Where the video is (ms): shows the seconds left and, in reward mode 1, pays the reward when they run out. */
    public void onTimeUpdate(long time) {
        // Integer division drops partial seconds: with 30 reward seconds, 12400 ms gives 30 - 12 =
        // 18 left, and 31000 ms gives -1, which is clamped to 0.
        long left = Math.max(0, rewardSeconds - time / 1000);
        // Once the reward is verified, the countdown stops updating.
        if (!rewardVerified) {
            controlBar.setCountdown(left);
        }
        // In mode 0 the count reaches 0 without effect, and the reward waits for onVideoCompleted.
        if (rewardMode == 1 && !rewardVerified && left == 0) {
            rewardVerified = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
            controlBar.hideCountdown();
            controlBar.showClose();
            controlBar.setCloseClickable(true);
        }
    }

    public void onVideoCompleted() {
        // Marked completed first so that onStart and onResume won't restart the video.
        videoCompleted = true;
        cancelTimer();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        // In mode 1 the countdown may already have paid the reward; this guard stops a second
        // onRewardVerify.
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }
        onAdEnd();
    }

    /** The video is over (ended or failed): closing is allowed. */
    public void onAdEnd() {
        controlBar.hideCountdown();
        controlBar.showClose();
        controlBar.setCloseClickable(true);
    }

    /** The countdown stops where it is (the user left to the ad). */
    public void stopCountdown() {
        // Unlike onPause, the player keeps running; only the ticker and the countdown display
        // stop.
        cancelTimer();
        controlBar.hideCountdown();
    }

    public void cancelTimer() {
        handler.removeCallbacks(ticker);
    }

    public void showProgress(int duration) {
        controlBar.setCountdown(0);
    }

    public void removeVideoView() {
        // Playback is stopped before the view is removed, which releases the player.
        videoPlayer.stopPlayback();
        removeView(videoPlayer);
    }

    public void hideBottomViews() {
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
    }

    public void toggleMute() {
        muted = !muted;
        applyMute();
        controlBar.setMuteUi(muted);
    }

    private void applyMute() {
        if (player != null) {
            // The volume is 0 or 1 on both channels.
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    /** Closes the ad: before the reward in reward mode 1 the user is told to watch on. */
    public void onCloseClick() {
        // Only mode 1 blocks closing, until the reward is paid; an error lifts the block. In mode
        // 0 a close click goes through whenever the bar delivers it.
        if (rewardMode == 1 && !rewardVerified && !hasError) {
            controlBar.showRewardTip();
            return;
        }
        stopped = true;
        cancelTimer();
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        // The report includes the player's current position in milliseconds.
        AdClickReporter.reportClose(adItem, sourceAppend, adItem == null ? "" : adItem.getAdId(), 1, videoPlayer.getCurrentPosition(), 7);
        CallbackManager.getInstance().remove(callbackKey);
        // The host is finished only when this view's context is itself an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void reportClick(AdConfig config, boolean isSelf, String reason) {
        AdClickReporter.reportClickEvent(adItem, -1, config, sourceAppend, isSelf, reason, clickResult);
    }

    public void release2() {
        // Does the same teardown as a close, but without the close callback, report or finish.
        stopped = true;
        cancelTimer();
        videoPlayer.stopPlayback();
        CallbackManager.getInstance().remove(callbackKey);
    }

    @Override
    public void onMuteClick() {
        toggleMute();
    }

    @Override
    public void onFeedbackClick(String sourceAppend) {
        // Without a bound ad, a feedback click does nothing.
        if (adItem != null) {
            new AdDialog(getContext(), adItem, sourceAppend).show(0);
        }
    }
}

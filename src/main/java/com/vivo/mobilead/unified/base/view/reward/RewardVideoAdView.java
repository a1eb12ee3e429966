/*
 * Runs a rewarded video ad whose layout comes from a virtual-view template. bindData stores the ad
 * and reads its timing and mute settings from AdInfo, then initViews finds the named template
 * views, registers this class for template events and starts the video. From then on the
 * videoListener callbacks drive the state: progress grants the reward after rewardSeconds, spots
 * stalls and switches the corner controls between countdown and close. Completion, stalls and
 * closes all end in showEndCardOrClose, which shows the renderer's end card, opens a landing page
 * or closes. Flags such as rewardVerified, playbackReady, dialogShowing and resumePending are
 * shared by these callbacks, so bindData must run before playback or any template event.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.AdListDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBrandInfo;
import com.vivo.ad.model.AdCountItem;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMacroParams;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeLoader;
import com.vivo.mobilead.parser.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodeMapper;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;
import com.vivo.mobilead.unified.base.vaf.animation.AdBottomBar;
import com.vivo.mobilead.unified.base.vaf.animation.AdVideoView;
import com.vivo.mobilead.unified.base.animation.AnimatedAdView;
import com.vivo.mobilead.unified.base.vaf.animation.RatingView;
import com.vivo.mobilead.unified.base.vaf.animation.StarRatingView;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtils;
import com.vivo.mobilead.unified.base.view.EndCardPanel;
import com.vivo.mobilead.unified.base.view.TimedEndCardPanel;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.endcard.EndCardHost;
import com.vivo.mobilead.unified.base.view.endcard.item.ActionItem;
import com.vivo.mobilead.unified.base.view.endcard.listener.ActionListener;
import com.vivo.mobilead.unified.base.view.web.AdViewRenderer;
import com.vivo.mobilead.unified.base.view.reward.render.RendererListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdDownloadUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdOpenUtils;
import com.vivo.mobilead.util.AdScheduler;
import com.vivo.mobilead.util.AdStyleUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class RewardVideoAdView extends BaseRewardView implements IEventProcessor, AdClickListener {
    /**
     * Total video length in milliseconds, as last given by onProgress; handleVideoCompletion falls
     * back to it once releaseVideo has cleared videoView.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public ViewBase endCardView;
    public AdVideoView videoView;
    public AdBottomBar bottomBar;
    private NativeText titleText;
    private NativeImage imageView;
    private NativeImage logoImage;
    private NativeText skipText;
    private NativeText timerText;
    private NativeLine dividerLine;
    public AnimatedAdView overlayView;
    public RatingView ratingView;
    /**
     * The ad set by bindData and read by the show, click, close and video reports throughout the
     * class.
     */
    public AdItem2 adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Created anew by startShowCheck on every video start. It is shut down either by its own task
     * once playback has moved or by stopVideo.
     */
    private ScheduledExecutorService scheduler;
    public String sourceAppend;
    private boolean loadReported;
    public int sourceType;
    /**
     * Result of the last AdOpenUtils.openWithCallback in handleClick; it is copied into the
     * AdConfig of later click reports in process, reportClick and reportAdClick.
     */
    public int clickId;
    /**
     * Mirrors the last onWindowFocusChanged. onStateChanged re-prepares the video only while this
     * is true and otherwise leaves the work to the next focus gain through resumePending.
     */
    private boolean windowFocused;
    public String adId;
    /**
     * Taken from the overlay view in initViews and passed with the show, exposure and click
     * reports; it stays null when the template has no overlay view.
     */
    private String clickParams;
    /**
     * Raw screen coordinates of the most recent touch seen by dispatchTouchEvent; openFromRetain
     * uses them as the down point of its click.
     */
    private int lastTouchX;
    private int lastTouchY;
    private String videoUrl;
    /**
     * Latches on the first handleVideoCompletion, so the completion event is sent only once;
     * openEndPage and close also read it to pick the close reason.
     */
    public boolean completed;
    /**
     * Chooses when the show is reported. 0 calls onAdShow at video start and handleExposure once
     * playback moves, 1 calls handleAdShow once playback moves, 2 calls it at video start, and 3
     * calls it at the first pre-draw. initVideo forces 0 for a material that is not a video.
     */
    private int playMode;
    /**
     * Set by onVideoError and not cleared anywhere in this class; it blocks resume() and sends an
     * early close to the retain dialog.
     */
    private boolean playError;
    private boolean clickPending;
    /**
     * True while a dialog wired to onDialogShow and onDialogDismiss is up; resume() does nothing
     * while it is set.
     */
    public boolean dialogShowing;
    /**
     * Comes from bit 3 of the AdInfo flags. When set, handleClose closes outright once the reward
     * is granted and otherwise always offers the retain dialog.
     */
    public boolean closeOnEnd;
    /**
     * Set when playback must restart later: after an error while offline, or after a state change
     * without window focus. onWindowFocusChanged consumes it by preparing the video, and resume()
     * consumes it by stopping and seeking to savedPosition.
     */
    private boolean resumePending;
    private AdDialog exitDialog;
    private long savedPosition;
    public long currentPosition;
    /**
     * Set from AdCheckUtils in bindData. When true, clicks and the end of the video lead to the
     * renderer's end card through showEndCard instead of a landing page.
     */
    private boolean isEndCardAd = false;
    public boolean muted = false;
    /**
     * Set by showEndCardOrClose; from then on showCloseTip shows nothing.
     */
    private boolean endCardShown = false;
    /**
     * Both are kept by the renderer listener. With an end-card delay, showEndCard shows the page
     * at once only if it has loaded without error, and shows a loading state otherwise.
     */
    private boolean endCardLoadFailed = false;
    private boolean endCardLoaded = false;
    /**
     * Once true it stays true, and every path that grants the reward checks it first, so
     * onRewardVerify fires at most once through this class. It also switches the controls from
     * countdown to close and changes what handleClose does.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Set once playback passes nearEndPercent, or on any error; after that a close before the
     * reward shows the retain dialog instead of ending at once.
     */
    private boolean nearEnd = false;
    public boolean endCardReady = false;
    /**
     * Threshold for nearEnd, overwritten from AdInfo. With 80 and a 30000 ms video, position 23100
     * gives (23100 + 1000) / 30000 = 0.803 > 0.8, so nearEnd trips about a second before the real
     * 80% point.
     */
    private int nearEndPercent = 80;
    /**
     * The stall check in onProgress runs on every checkInterval-th progress callback; the value is
     * overwritten from AdInfo.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed before the reward; 0 grants it at video start. Overwritten from
     * AdInfo.
     */
    private int rewardSeconds = 30;
    /**
     * progressTicks counts progress callbacks, stallPosition holds the position seen at the last
     * stall check, and countdownSeconds is the countdown length fixed in onPrepared.
     */
    private int progressTicks = 0;
    private long stallPosition = 0L;
    private int countdownSeconds = 0;
    /**
     * Bound to the main looper so that work posted from the show-check thread, and the delayed
     * end-card show, run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds to wait before showEndCard shows the end card page in full; read from AdInfo.
     */
    private long endCardDelaySeconds = 0L;
    /**
     * Gate for template events in process. It is false until onPrepared or an error, and it is
     * cleared briefly in the last 500 ms of the video; while it is false, events are consumed
     * without acting.
     */
    private boolean playbackReady = false;
    /**
     * When false, the mute action in process is consumed without toggling; stopVideo sets it back
     * to true.
     */
    private boolean muteEnabled = true;
    private boolean startReported = false;
    /**
     * Recorded by showEndCard. onAdTagClick brings the end card back only when it was reached by a
     * click (false) rather than by the end of the video (true).
     */
    private boolean closeRequested = false;
    private boolean showMuteButton = true;
    /**
     * Set when the show or exposure is recorded. It also keys the delayed exposure in AdScheduler,
     * so close and destroy remove it, and click reports notify it, with this same value.
     */
    public long showTime = 0L;
    private Context context;
    private AdContainer containerModel;
    private int adStyle;
    private boolean landscapeStyle;
    private TipView tipView;
    /**
     * Panel shown by showRetainDialog; bindData replaces the default with a timed panel when the
     * ad's retain settings ask for one.
     */
    private EndCardHost<AdItem2> endCardPanel;
    /**
     * Renderer for the end card page. While it is showing, pause and resume act on it instead of
     * only on the video.
     */
    public AdViewRenderer videoControlView;

    /**
     * Passed to every open made in handleClick and openAd, so the view can move on to the end card
     * or the end page after the open, or in place of it.
     */
    private AdOpenUtils.Callback adClickListener = new AdOpenUtils.Callback() {
        @Override
        public void onOpenFinished(AdItem2 adItem) {
            if (isEndCardAd) {
                showEndCard(false, 1);
            } else {
                openEndPage(false, 1);
            }
        }

        @Override
        public boolean onInterceptOpen(AdItem2 adItem) {
            if (isEndCardAd) {
                showEndCard(false, 1);
                return true;
            }
            if (adItem.isAutoClose()) {
                clickPending = true;
                openEndPage(false, 1);
                return true;
            }
            AdAppInfo adAppInfo = adItem.getAppInfo();
            if (isEndCardAd && adAppInfo != null && adAppInfo.getOpenMode() == 1) {
                showEndCard(false, 1);
                return true;
            }
            if (adAppInfo != null && adAppInfo.getOpenMode() == 1 && adItem.isAutoClose()
                    && !PackageUtils.isInstalled(context, adAppInfo.getPackageName())) {
                clickPending = true;
                openEndPage(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Shared by the retain panel and the list dialog, so a dialog pauses playback when shown and
     * resumes it when dismissed.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    public VideoListener videoListener = new VideoListener() {
        // Makes sure the 500 ms re-enable near the end of the video is posted only once for this
        // listener.
        public boolean readyPosted = false;
        public Runnable readyRunnable = new Runnable() {
            @Override
            public void run() {
                enablePlayback();
            }
        };

        @Override
        public void onVideoError(int code, int extra, String message) {
            nearEnd = true;
            playError = true;
            enablePlayback();
            showCloseButton();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ErrorCodeMapper.toAdErrorCode(code), message));
            }
            AdVideoView videoViewUI = videoView;
            if (videoViewUI != null) {
                savedPosition = videoViewUI.getResumePosition();
            }
            if (!NetworkUtil.isConnected(getContext())) {
                resumePending = true;
            }
            AdClickReporter.reportVideoError(adModel, 1, sourceAppend, adId);
        }

        @Override
        public void onPrepared() {
            updateCountdown();
            updateTimer(countdownSeconds, 0L);
            enablePlayback();
        }

        @Override
        public void onVideoCompletion() {
            handleVideoCompletion();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.onPlayStart();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (playMode == 0) {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }
            if (!rewardVerified && rewardSeconds == 0) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                showCloseButton();
            }
            AdClickReporter.reportVideoStart(adModel, sourceAppend, adId, String.valueOf(ParserBase.Settings.reportFlag));
            if (!startReported) {
                startReported = true;
                AdEventReporter.report(adModel, ServerConfig.AdModel.VIDEO_START, sourceAppend, null);
            }
            if (playMode == 2) {
                handleAdShow();
            }
            showPlayTip();
            startShowCheck();
        }

        @Override
        public void onProgress(long position, long total) {
            currentPosition = position;
            duration = total;
            // In the last 500 ms template events are blocked, and a single delayed task re-enables
            // them 500 ms later, around when completion should arrive.
            if (total - position <= 500L) {
                disablePlayback();
                if (!readyPosted) {
                    readyPosted = true;
                    postDelayed(readyRunnable, 500L);
                }
            }
            progressTicks = progressTicks + 1;
            // every few ticks, treat an unchanged position as a stalled video
            if (progressTicks % checkInterval == 0) {
                // With checkInterval 5, ticks 5 and 10 that see 4000 ms and 4600 ms differ by 600,
                // which is under 1000, so the video is stopped, released and sent on with error
                // 40221. The first check compares against 0, so a position under 1000 ms at that
                // tick also counts as a stall.
                if (Math.abs(stallPosition - position) < 1000L) {
                    stopVideo();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221,
                                StringDecryptor.decode(new byte[]{}, 21)));
                    }
                    if (videoView != null) {
                        videoView.release();
                    }
                    showEndCardOrClose(adModel);
                    return;
                }
                stallPosition = position;
            }
            // Whole elapsed seconds are compared: with rewardSeconds 30, position 30250 gives 30
            // >= 30, so the reward is granted and the close control replaces the countdown.
            if (!rewardVerified && position / 1000L >= rewardSeconds) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                showCloseButton();
            }
            // The timer text is refreshed only until the reward; after that the timer is hidden by
            // showCloseButton.
            if (!rewardVerified) {
                updateTimer(countdownSeconds, position / 1000L);
            }
            // On crossing the threshold, a rewarded view already has its close control, while an
            // unrewarded one reveals the countdown, divider and skip text.
            if (!nearEnd && (float) (position + 1000L) / total > nearEndPercent / 100.0F) {
                nearEnd = true;
                if (rewardVerified) {
                    showCloseButton();
                } else {
                    showCountdown();
                }
            }
        }

        @Override
        public void onStateChanged(int state) {
            AdVideoView videoViewUI = videoView;
            if (videoViewUI != null && state != 0) {
                if (windowFocused) {
                    videoViewUI.prepare();
                } else {
                    resumePending = true;
                }
            }
        }

        @Override
        public void onFirstFrame() {
            if (!loadReported) {
                loadReported = true;
                AdVideoView videoViewUI = videoView;
                long loadTime = videoViewUI == null ? 0L : videoViewUI.getLoadTime();
                AdClickReporter.reportVideoLoad(adModel, sourceAppend, adId, String.valueOf(ParserBase.Settings.reportFlag), loadTime, videoUrl);
            }
        }
    };

    private AdDialog.DialogListener dialogListener = new AdDialog.DialogListener() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Removes itself first, so the mode-3 show is reported only on the first frame drawn after
        // each attach.
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playMode == 3) {
                handleAdShow();
            }
            return true;
        }
    };

    /**
     * Only stores the context and container and builds helper views; no template lookup happens
     * until bindData. Style 45 marks the landscape style, which the renderer receives and which
     * changes how its load errors and clicks are handled.
     */
    public RewardVideoAdView(Context context, AdContainer container, int style) {
        super(context);
        this.context = context;
        this.containerModel = container;
        this.adStyle = style;
        this.landscapeStyle = (style == 45);
        this.tipView = new TipView(context);
        this.endCardPanel = new EndCardPanel(context);
        this.videoControlView = new AdViewRenderer(context);
    }

    private void disablePlayback() {
        playbackReady = false;
    }

    /**
     * Records the show: it notifies onAdShow, stamps showTime on a view tag and on the ad, reports
     * the show with the view's on-screen bounds and notifies NativeLoader. It is called from the
     * show-check poll, from onVideoStart or from the pre-draw listener, depending on playMode.
     */
    private void handleAdShow() {
        if (null != rewardListener) {
            rewardListener.onAdShow();
        }

        showTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(showTime));
        adModel.setExposureTime(showTime);
        adModel.setShowTimestamp(showTime);
        AdClickReporter.reportShow(adModel, sourceAppend, adId, String.valueOf(ParserBase.Settings.reportFlag), 1, clickParams, playMode);
        int[] onShowStatus = ViewUtils.getViewBounds(this);
        AdEventReporter.reportShow(adModel, ServerConfig.AdModel.SHOW, onShowStatus[0], onShowStatus[1], onShowStatus[2], onShowStatus[3], sourceAppend, null);
        NativeLoader.notifyShow();
    }

    public void showCloseTip() {
        // The tip text depends on isSkipVisible; once showEndCardOrClose has run, no tip is shown.
        if (!endCardShown && getContext() != null) {
            showTip(isSkipVisible() ? StringDecoder.decode(new byte[]{}, 215)
                    : StringDecryptor.decode(new byte[]{}, 160));
        }
    }

    public void showCloseButton() {
        // Hides the timer and divider and shows the skip text. The code uses 1 where views are
        // shown and 2 where they are hidden, and each view is touched only if its state differs.
        if (timerText != null && timerText.getVisibility() != 2) {
            timerText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showEndCardView() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    public void showRetainDialog() {
        // Action codes from the panel: 501 and 504 close, 502 resumes playback, 503 is an area
        // click and 505 a download click. Both click codes open the ad and grant the reward
        // through onAreaClick and onDownloadClick.
        endCardPanel.setActionListener(new ActionListener() {
            @Override
            public void onAction(int type, ActionItem actionItem, ServerConfig.ClickType clickType) {
                final AdItem2 adItem = adModel;
                switch (type) {
                    case 501:
                        closeAd();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503: {
                        if (adItem != null && null != actionItem) {
                            onAreaClick(actionItem.getClickX(), actionItem.getClickY(), type, adModel, clickType);
                        }
                        break;
                    }
                    case 504: {
                        if (adItem != null) {
                            onRetainClose();
                        }
                        break;
                    }
                    case 505: {
                        if (adItem != null) {
                            onDownloadClick(actionItem.getClickX(), actionItem.getClickY(), type, adItem, clickType);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // The show and dismiss listeners pause the video while the panel is up and resume it
        // afterwards.
        endCardPanel.setOnDismissListener(dismissListener);
        endCardPanel.setOnShowListener(showListener);
        endCardPanel.show();
    }

    public void showCountdown() {
        // Reveals the countdown controls next to the skip text; called from onProgress when
        // nearEnd trips before the reward.
        if (timerText != null && timerText.getVisibility() != 1) {
            timerText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showPlayTip() {
        // Shows a fixed tip on each video start; there is nothing to do when no tip view exists.
        if (tipView == null) {
            return;
        }
        tipView.show(StringDecryptor.decode(new byte[]{}, 98));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children handle the event first; the raw coordinates are recorded whether or not the
        // event was handled, for use by openFromRetain.
        boolean handled = super.dispatchTouchEvent(ev);
        lastTouchX = (int) ev.getRawX();
        lastTouchY = (int) ev.getRawY();
        return handled;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the one-shot pre-draw listener that reports the mode-3 show; detaching removes
        // it if it has not fired.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            AdVideoView videoViewUI = videoView;
            if (resumePending && videoViewUI != null) {
                videoViewUI.prepare();
                resumePending = false;
            }
        }
    }

    @Override
    public boolean process(EventData eventData) {
        if (null != eventData) {
            ViewBase viewBase = eventData.mVB;
            if (null != viewBase && null != eventData.mContainer) {
                // Before onPrepared, or in the last 500 ms of playback, every event is consumed
                // without acting.
                if (!playbackReady) {
                    return true;
                }

                String action = viewBase.getAction();
                // The raw coordinates become the down point and the view coordinates the up point
                // of the click.
                int clickDownX = eventData.rawX;
                int clickDownY = eventData.rawY;
                int clickUpX = eventData.x;
                int clickUpY = eventData.y;

                String logMsg = StringDecryptor.decode(new byte[]{}, 24) + action + StringDecryptor.decode(new byte[]{}, 41) + eventData.mView.getVisibility() + StringDecryptor.decode(new byte[]{}, 173) + eventData.mVB.decideFinalVisibility();
                VOpenLog.d(StringDecryptor.decode(new byte[]{}, 194), logMsg);

                String deeplinkUrl = "";
                // For this action the click area is read from the JSON action parameter; a parse
                // failure logs and leaves it empty. The listener is told of the click and
                // handleClick opens the ad.
                if (StringDecryptor.decode(new byte[]{}, 83).equals(action)) {
                    boolean autoDownload = eventData.mVB.isAutoDL();
                    String clickArea = "";
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        String param = eventData.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                            try {
                                JSONObject jsonObject = new JSONObject(param);
                                clickArea = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 65), jsonObject);
                            } catch (Exception e) {
                                String error = "" + e.getMessage();
                                LogUtils.e(StringDecoder.decode(new byte[]{}, 95), error);
                                clickArea = "";
                            }
                        }
                    }

                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                    handleClick(null, new AdConfig().setAutoDownload(autoDownload).setDownX(clickDownX)
                            .setDownY(clickDownY).setUpX(clickUpX).setUpY(clickUpY).setClickType(ServerConfig.ClickType.CLICK), clickArea, clickParams, adClickListener);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    // Any other non-empty action is reported as a click with the value read from
                    // its JSON parameter, without opening the ad.
                    eventData.mVB.isAutoDL();

                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                            deeplinkUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 164), jsonObject);
                        } catch (Exception e) {
                            String error = StringDecryptor.decode(new byte[]{}, 166) + e.getMessage();
                            LogUtils.e(StringDecoder.decode(new byte[]{}, 127), error);
                        }
                    }

                    AdConfig adConfig = new AdConfig().setDownX(clickDownX).setDownY(clickDownY).setUpX(clickUpX).setUpY(clickUpY)
                            .setClickId(clickId).setSourceAppend(sourceAppend).setAdId(adId).setShowType(1).setClickType(ServerConfig.ClickType.CLICK);

                    AdItem2 adItem = adModel;
                    String info = String.valueOf(ParserBase.Settings.reportFlag);
                    AdClickReporter.reportClick(adItem, adConfig, deeplinkUrl, info, StringDecryptor.decode(new byte[]{}, 166), -1, clickParams);
                }
                // This action opens the list dialog only while the logo image is visible. Type 2
                // aligns it to the bottom, 3 to the top and anything else to the center, and a
                // margin is read from the same JSON; on parse failure the defaults stay.
                if (StringDecoder.decode(new byte[]{}, 42).equals(action)) {
                    if (logoImage != null && logoImage.getVisibility() == 1) {
                        int align = Gravity.CENTER;
                        float bottomMargin = 0f;
                        if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                            try {
                                JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                                int type = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 175), jsonObject);
                                switch (type) {
                                    case 2:
                                        align = Gravity.BOTTOM;
                                        break;
                                    case 3:
                                        align = Gravity.TOP;
                                        break;
                                    default:
                                        align = Gravity.CENTER;
                                        break;
                                }

                                bottomMargin = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 241), jsonObject);
                            } catch (Exception e) {
                                String error = StringDecoder.decode(new byte[]{}, 170) + e.getMessage();
                                LogUtils.e(StringDecryptor.decode(new byte[]{}, 133), error);
                            }
                        }
                        new AdListDialog.Builder(context)
                                .setAd(adModel).setSourceAppend(sourceAppend).setOnShowListener(showListener)
                                .setOnDismissListener(dismissListener).show(align, bottomMargin);
                    }
                    return true;
                }
                // These two actions find the video view by name in the template and start or pause
                // it.
                if (StringDecryptor.decode(new byte[]{}, 157).equals(action)) {
                    ViewBase rootVB = eventData.mContainer.getVirtualView();
                    if (rootVB != null) {
                        ViewBase videoViewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 234));
                        if (videoViewBase instanceof AdVideoView) {
                            ((AdVideoView) videoViewBase).start();
                        }
                    }
                } else if (StringDecryptor.decode(new byte[]{}, 239).equals(action)) {
                    ViewBase rootVB = eventData.mContainer.getVirtualView();
                    if (rootVB != null) {
                        ViewBase videoViewBase = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 40));
                        if (videoViewBase instanceof AdVideoView) {
                            ((AdVideoView) videoViewBase).pause();
                        }
                    }
                }

                if (StringDecryptor.decode(new byte[]{}, 167).equals(action)) {
                    // The mute action is ignored while muteEnabled is false; otherwise it flips
                    // muted and updates both the player and the rating view's icon.
                    if (!muteEnabled) {
                        return true;
                    }

                    ViewBase rootVB = eventData.mContainer.getVirtualView();
                    if (rootVB != null) {
                        ViewBase videoViewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 129));
                        if (videoViewBase instanceof AdVideoView) {
                            muted = !muted;
                            ((AdVideoView) videoViewBase).setMute(muted);
                            ViewBase ratingViewVB = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 157));
                            if (ratingViewVB instanceof RatingView) {
                                RatingView muteIcon = (RatingView) ratingViewVB;
                                if (muted) {
                                    muteIcon.showMuted();
                                } else {
                                    muteIcon.showUnmuted();
                                }
                            }
                        }
                    }
                } else if (StringDecryptor.decode(new byte[]{}, 198).equals(action)) {
                    // Both actions log a dialog show and open the feedback dialog; they differ
                    // only in the id passed to it, 1 or 0.
                    AdClickReporter.reportDialogShow(adModel, sourceAppend);
                    showFeedbackDialog(1);
                } else if (StringDecoder.decode(new byte[]{}, 19).equals(action)) {
                    AdClickReporter.reportDialogShow(adModel, sourceAppend);
                    showFeedbackDialog(0);
                } else if (StringDecryptor.decode(new byte[]{}, 21).equals(action)) {
                    VOpenLog.w(StringDecryptor.decode(new byte[]{}, 246),
                            StringDecryptor.decode(new byte[]{}, 158));
                    // Takes the same close path as the skip control: handleClose decides between
                    // closing, the end card and the retain dialog.
                    onCloseClick();
                } else if (StringDecryptor.decode(new byte[]{}, 111).equals(action)) {
                    VOpenLog.w(StringDecoder.decode(new byte[]{}, 225),
                            StringDecryptor.decode(new byte[]{}, 106));
                    onAdTagClick();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setMute(boolean muted) {
        this.muted = muted;
        if (ratingView != null) {
            if (muted) {
                ratingView.showMuted();
            } else {
                ratingView.showUnmuted();
            }
        }
        if (videoView != null) {
            videoView.setMute(this.muted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    private void startShowCheck() {
        // Polls every 100 ms on its own thread until the player reports a position above 0, then
        // posts the mode-0 exposure or the mode-1 show to the main thread and shuts itself down.
        // Modes 2 and 3 only end the polling.
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final int position = null == videoView ? (int) currentPosition : videoView.getCurrentPosition();
                if (position > 0) {
                    if (0 == playMode) {
                        handler.post(() -> handleExposure());
                    }

                    if (1 == playMode) {
                        handler.post(() -> handleAdShow());
                    }

                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAd() {
        close(false);
    }

    private void enablePlayback() {
        playbackReady = true;
    }

    /**
     * Grants the reward if it is not yet granted. It returns true only when this call granted it
     * and a listener was there to receive onRewardVerify.
     */
    private boolean verifyReward() {
        boolean verified = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                verified = true;
            }
            showCloseButton();
        }
        return verified;
    }

    /**
     * True when either the template's skip text or the renderer's ad button is visible;
     * showCloseTip uses this to pick its text.
     */
    private boolean isSkipVisible() {
        if (skipText != null && skipText.getVisibility() == 1) {
            return true;
        }
        if (videoControlView.isAdButtonVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Example when closeOnEnd is off: at 50% playback with no error and no reward, the video stops
     * and goes to the end card at once; after nearEnd or an error, the retain dialog is offered
     * instead. When closeOnEnd is on, a rewarded view closes and an unrewarded one always gets the
     * retain dialog.
     */
    private void handleClose() {
        if (closeOnEnd) {
            if (rewardVerified) {
                closeAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showRetainDialog();
            }
        } else {
            if (rewardVerified) {
                stopVideo();
                showEndCardOrClose(adModel);
                return;
            }
            if (nearEnd || playError) {
                if (videoView != null) {
                    videoView.pause();
                }
                showRetainDialog();
                return;
            }
            stopVideo();
            showEndCardOrClose(adModel);
        }
    }

    private void handleExposure() {
        // Reports the show request right away; the exposure itself is sent at once, or is delayed
        // when AdInfo sets an exposure delay.
        AdInfo adInfo = adModel.getAdInfo();
        AdClickReporter.reportShowRequest(adModel, sourceAppend, adId, String.valueOf(ParserBase.Settings.reportFlag), 1, clickParams);
        if (adInfo != null && adInfo.getExposureDelay() != 0) {
            long delay = adInfo.getExposureDelay();
            // The delay is shortened by 100 ms and floored at 0: 1000 gives 900 and 50 gives 0.
            long realDelay = delay - 100L;
            if (delay == 0L || realDelay <= 0L) {
                realDelay = 0L;
            }
            showTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(showTime));
            adModel.setExposureTime(showTime);
            adModel.setShowTimestamp(showTime);
            // A timed retain panel gets the show time as well, and the delayed exposure is keyed
            // by showTime so close and destroy can remove it.
            EndCardHost<AdItem2> panel = this.endCardPanel;
            if (panel instanceof TimedEndCardPanel) {
                ((TimedEndCardPanel) panel).setShowTime(showTime);
            }
            AdScheduler.getInstance().schedule(showTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdClickReporter.reportExposure(adModel, sourceAppend, adId, String.valueOf(ParserBase.Settings.reportFlag), 1, clickParams, -1);
                    int[] bounds = ViewUtils.getViewBounds(RewardVideoAdView.this);
                    AdEventReporter.reportShow(adModel, ServerConfig.AdModel.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend, null);
                }
            }, realDelay, adModel);
        } else {
            AdClickReporter.reportExposure(adModel, sourceAppend, adId, String.valueOf(ParserBase.Settings.reportFlag), 1, clickParams, -1);
            int[] bounds = ViewUtils.getViewBounds(this);
            AdEventReporter.reportShow(adModel, ServerConfig.AdModel.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend, null);
        }
    }

    public void handleVideoCompletion() {
        // Grants the reward if the progress path did not. The completion report is sent on every
        // call, but the completion event only once, then the video stops and moves on to the end
        // card or close.
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            showCloseButton();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        // Once releaseVideo has cleared the video view, the last values stored by onProgress are
        // reported instead.
        final int realTime = videoView == null ? (int) currentPosition : videoView.getCurrentPosition();
        int totalTime = videoView == null ? (int) this.duration : videoView.getDuration();
        AdClickReporter.reportVideoComplete(adModel, realTime, totalTime, 1, sourceAppend, adId);

        if (!completed) {
            completed = true;
            AdEventReporter.report(adModel, ServerConfig.AdModel.VIDEO_COMPLETE, sourceAppend, null);
        }
        stopVideo();
        showEndCardOrClose(adModel);
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.dismiss();
        }
    }

    public void onCloseClick() {
        handleClose();
    }

    public void onDialogDismiss() {
        // Clearing the flag before resume() matters, since resume() does nothing while a dialog is
        // marked as showing.
        dialogShowing = false;
        resume();
    }

    public void onRetainClose() {
        closeAd();
    }

    public void onDialogShow() {
        dialogShowing = true;
        pause();
    }

    public void onAdTagClick() {
        // When the end card was reached by a click on an end-card ad, this restores the overlay,
        // video and end card view and the renderer. Otherwise it hides the overlay, closes the ad
        // and reports the label click. Any exception is logged.
        try {
            if (!closeRequested && isEndCardAd) {
                if (overlayView != null) {
                    overlayView.show();
                }
                if (videoView != null) {
                    videoView.resume();
                }
                showEndCardView();
                videoControlView.restore();
            } else {
                if (overlayView != null) {
                    overlayView.hide();
                }
                close(true);
                AdClickReporter.reportAdLabelClick(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String error = StringDecoder.decode(new byte[]{}, 156) + e.getMessage();
            LogUtils.e(StringDecoder.decode(new byte[]{}, 168), error);
        }
    }

    public void hideEndCardView() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    public void stopVideo() {
        // Stops playback and the show-check poll and hides the tip; it is safe to call repeatedly
        // because every step is guarded.
        muteEnabled = true;
        hideTip();
        if (videoView != null) {
            videoView.stop();
        }

        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {
        }
    }

    public void releaseVideo() {
        // Clears videoView after stopping and hiding it, so later code falls back to
        // currentPosition and duration and player calls are skipped.
        if (videoView != null) {
            videoView.stop();
            videoView.setVisibility(2);
            videoView = null;
        }
    }

    private void updateCountdown() {
        // The countdown is the shorter of the video length and rewardSeconds; with no video view
        // it stays at its last value, initially 0.
        if (videoView != null) {
            countdownSeconds = Math.min(videoView.getDuration() / 1000, rewardSeconds);
        }
    }

    @Override
    public void destroy() {
        double x;
        double y;
        double z;
        if (null != overlayView) {
            x = overlayView.getSensorX();
            y = overlayView.getSensorY();
            z = overlayView.getSensorZ();
        } else {
            x = 0.0;
            y = 0.0;
            z = 0.0;
        }

        AdClickReporter.reportSensorData(adModel, sourceAppend, x, y, z);
        stopVideo();
        AdScheduler.getInstance().remove(showTime);
        videoControlView.destroyComponent();
        if (containerModel != null) {
            containerModel.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        showCloseTip();
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }

        videoControlView.pauseComponent();
        videoControlView.setMute(true);
    }

    @Override
    public void resume() {
        if (!dialogShowing && !playError) {
            AdVideoView videoViewUI = videoView;
            if (resumePending && null != videoViewUI) {
                resumePending = false;
                videoViewUI.stop();
                videoViewUI.seekTo(savedPosition);
            }

            if (!videoControlView.isShowing()) {
                if (null != videoViewUI) {
                    videoViewUI.resume();
                }
            } else {
                videoControlView.setComponentPaused(false);
                videoControlView.setMute(muted);
            }
        }
    }

    private void showEndCard(boolean requested, int scene) {
        // A requested call (video ended) skips pausing the video; click paths pass false so
        // playback pauses. Exceptions are logged and the call gives up.
        try {
            closeRequested = requested;
            if (!requested) {
                if (videoView != null) {
                    videoView.pause();
                }
            }

            if (overlayView != null) {
                overlayView.stop();
            }

            if (videoControlView != null) {
                // With a delay of 3, the page is shown or set loading at once and shown again 3000
                // ms later; with no delay it is shown immediately.
                if (endCardDelaySeconds > 0L) {
                    if (!endCardLoadFailed && endCardLoaded) {
                        videoControlView.show();
                    } else {
                        videoControlView.showLoading();
                    }
                    hideEndCardView();
                    videoControlView.prepareShow();
                    videoControlView.setScene(scene);
                    handler.postDelayed(() -> videoControlView.show(), endCardDelaySeconds * 1000L);
                } else {
                    hideEndCardView();
                    videoControlView.prepareShow();
                    videoControlView.setScene(scene);
                    videoControlView.show();
                }
            }
        } catch (Exception e) {
            String error = StringDecryptor.decode(new byte[]{}, 205) + e.getMessage();
            LogUtils.e(StringDecoder.decode(new byte[]{}, 20), error);
        }
    }

    private void openEndPage(boolean isClick, int scene) {
        // Counts as finished only when not a click and playback either completed or failed; the
        // close reason is the completed one only for a completion without error.
        String defaultReason = StringDecryptor.decode(new byte[]{}, 178);
        boolean finished = !isClick && (playError || completed);
        String closeReason = completed && !playError ? StringDecoder.decode(new byte[]{}, 240) : defaultReason;
        int position = videoView == null ? (int) this.currentPosition : videoView.getCurrentPosition();
        PackageUtils.openLandingPageForClose(this.context, adModel, false, false, backUrlInfo, this.sourceAppend, -1, 1, sourceType, finished, closeReason, position, isClick, scene);
    }

    public void close(boolean bHideAfterClick) {
        // Notifies onAdClose, then reports the close: code 7 for a normal close, or code 16 with a
        // reason from the completion state when closing after a click. It drops the delayed
        // exposure, stops playback and finishes the host Activity when there is one.
        if (null != rewardListener) {
            rewardListener.onAdClose();
        }

        final int currentTime = videoView == null ? 0 : videoView.getCurrentPosition();

        if (!bHideAfterClick) {
            AdClickReporter.reportClose(adModel, sourceAppend, adId, 1, currentTime, 7);
        } else {
            String defaultReason = StringDecryptor.decode(new byte[]{}, 59);
            String closeReason = completed && !playError ? StringDecoder.decode(new byte[]{}, 10) : defaultReason;
            AdClickReporter.reportCloseWithReason(adModel,
                    sourceAppend, adId, -1, currentTime, 16,
                    closeReason, -1, null);
        }

        AdScheduler.getInstance().remove(showTime);
        stopVideo();

        Context context = this.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void initEndCardViews(ViewBase rootVB, AdItem2 adItem, Context context) {
        // Fills the end card's title and icon from the ad and passes the same title and bitmap to
        // the renderer.
        ViewBase endTextVB = null;
        ViewBase endCenterVB = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 200));
        if (endCenterVB != null) {
            ViewBase titleTextVB = endCenterVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 87));
            if (titleTextVB instanceof NativeText) {
                titleText = (NativeText) titleTextVB;
            }

            ViewBase imageViewVB = endCenterVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 109));
            if (imageViewVB instanceof NativeImage) {
                imageView = (NativeImage) imageViewVB;
            }
        }

        String title = adItem.getTitle();
        String nonLinkSummary = adItem.getDescription();
        if (nonLinkSummary == null) {
            nonLinkSummary = "";
        }
        Bitmap bitmap = MediaCache.getInstance().getBitmap(adItem.getIconUrl());
        // Without a cached icon, the title is cut and put before the description: a title that
        // ButtonJsonUtils.isChinese accepts keeps 4 characters, any other keeps 8, so
        // "ExampleGameApp" becomes "ExampleG" followed by the description.
        if (bitmap == null && !TextUtils.isEmpty(title)) {
            if (ButtonJsonUtils.isChinese(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else {
                if (title.length() > 8) {
                    title = title.substring(0, 8);
                }
            }

            nonLinkSummary = title + nonLinkSummary;
        }

        setEndTitle(nonLinkSummary, bitmap);

        if (null != endCenterVB) {
            endTextVB = endCenterVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 253));
        }

        if (endTextVB instanceof NativeImage) {
            logoImage = (NativeImage) endTextVB;
            // A default drawable is used only when the template gives the logo no source.
            if (com.vivo.advv.TextUtils.isEmpty(logoImage.getSrc())) {
                logoImage.setImageDrawable(ResourceUtils.getDrawable(context,
                        StringDecoder.decode(new byte[]{}, 236)), true);
            }
        }

        videoControlView.updateTitleAndImage(nonLinkSummary, bitmap);
    }

    @Override
    public void bindData(AdItem2 adItem, BackUrlInfo backUrlInfo, String sourceAppend, int sourceType, int width, boolean muted) {
        this.adModel = adItem;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adId = adItem.getAdId();
        this.sourceType = sourceType;
        this.isEndCardAd = AdCheckUtils.isEndCardAd(adItem);
        this.muted = muted;
        if (adItem != null) {
            if (adItem.getAdInfo() != null && this.context != null) {
                // Retain type 1 with any retain mode other than 1 gets a timed panel using the
                // ad's retain countdown; all other cases get the plain panel.
                if (adItem.getAdInfo().getRetainType() == 1 && adItem.getAdInfo().getRetainMode() != 1) {
                    this.endCardPanel = new TimedEndCardPanel(this.context, adItem.getAdInfo().getRetainCountdown());
                } else {
                    this.endCardPanel = new EndCardPanel(this.context);
                }

                this.muted = adItem.getAdInfo().isMute();
            }

            if (this.endCardPanel != null) {
                this.endCardPanel.setAd(adItem);
            }
        }

        // Template events stay blocked until the video is prepared.
        disablePlayback();
        AdInfo adInfo = adItem.getAdInfo();
        if (adInfo != null) {
            // Bit 3 of the AdInfo flags, as read by PackageUtils.getBit, enables the closeOnEnd
            // handling in handleClose.
            this.closeOnEnd = PackageUtils.getBit(adInfo.getFlags(), 3) == 1;

            nearEndPercent = adInfo.getEndCardPercent();
            checkInterval = adInfo.getCheckInterval();
            adInfo.getSkipSeconds();

            rewardSeconds = adInfo.getRewardSeconds();
            endCardDelaySeconds = adInfo.getEndCardDelay();
            showMuteButton = adInfo.isShowMuteButton();
            playMode = adInfo.getShowMode();
            this.muted = adInfo.isMute();
        }

        // The renderer gets the ad before initViews, which binds its views and calls its init
        // methods.
        videoControlView.setAdData(adItem, sourceAppend, backUrlInfo, sourceType, width);

        initViews(adItem, null, this.context);
        videoControlView.setInteractive(isEndCardAd);
        videoControlView.setLandscapeStyle(landscapeStyle);
        videoControlView.setMute(this.muted);
        if (videoView != null) {
            videoView.setMute(this.muted);
        }

        // In landscape style a load error only clears endCardReady; otherwise it marks the load as
        // failed and reports it once per listener. Renderer clicks are reported and passed to
        // onAdClick only in landscape style.
        videoControlView.setRendererListener(new RendererListener() {
            private boolean errorReported = false;

            @Override
            public void onLoadError(String message) {
                if (landscapeStyle) {
                    endCardReady = false;
                } else {
                    endCardLoadFailed = true;
                    if (!errorReported) {
                        AdClickReporter.reportEvent(adModel, StringDecryptor.decode(new byte[]{}, 69), sourceAppend, "");
                        errorReported = true;
                    }
                }
            }

            @Override
            public void onLoadFinished() {
                endCardReady = true;
                endCardLoaded = true;
            }

            @Override
            public void onClick(int clickType, boolean playPercent, ServerConfig.ClickType clickparams) {
                if (landscapeStyle) {
                    AdConfig adConfig = new AdConfig()
                            .setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999)
                            .setMoveDistance(0.0).setMoveSpeed(0.0).setClickArea(6).setTriggerType(1).setClickType(clickparams);
                    reportAdClick(adConfig, false, "", -1);
                    if (null != rewardListener) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {

            }
        });

        videoControlView.load();
    }

    private void openFromRetain(AdConfig config) {
        // Does nothing once the Activity is finishing. The down point is the last touch and
        // autoOpen is on only for click scene 2; unlike openAd, there is no callback, and the
        // click is reported with type -2.
        Context actContext = getContext();
        if (actContext instanceof Activity && !((Activity) actContext).isFinishing()) {
            boolean enable = config.clickScene == 2;
            config.setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setShowType(1).setSourceType(sourceType).setDownX(lastTouchX)
                    .setDownY(lastTouchY).setMoveSpeed(0.0).setMoveDistance(0.0).setAutoOpen(enable);

            adModel.markClicked();

            AdOpenUtils.open(actContext, adModel, config);
            reportAdClick(config, false, StringDecryptor.decode(new byte[]{}, 86), -2);
        }

    }

    private void initViews(AdItem2 adItem, AdParams adParams, Context context) {
        if (null != adParams) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (null != adParams) {
            adParams.getVideoPolicy();
        }

        // Nothing is bound unless the container's view is a template container with a root virtual
        // view.
        View rootView = containerModel.getView();
        if (rootView instanceof IContainer) {
            IContainer rootContainer = (IContainer) rootView;
            ViewBase rootVB = rootContainer.getVirtualView();
            if (rootVB != null) {
                endCardView = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 16));
                // The end card view starts visible and is hidden by showEndCard or by the default
                // end in showEndCardOrClose.
                if (endCardView != null) {
                    endCardView.setVisibility(1);
                }

                videoControlView.bindViews(this, rootVB);
                ViewBase videoViewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 7));
                // The player is set to autoplay, sized from the brand info, kept awake and muted
                // as the ad asks; its mute button is hidden when AdInfo turns it off.
                if (videoViewBase instanceof AdVideoView) {
                    AdVideoView videoViewUI = (AdVideoView) videoViewBase;
                    videoView = videoViewUI;
                    videoViewUI.setAutoPlay(true);
                    AdBrandInfo adBrandInfo = adItem.getBrandInfo();
                    if (adBrandInfo != null) {
                        videoViewUI.setVideoWidth(adBrandInfo.getWidth());
                        videoViewUI.setVideoHeight(adBrandInfo.getHeight());
                    }
                    videoViewUI.setPositionId(adItem.getPositionId());
                    videoViewUI.setMaterialId(adItem.getMaterialId());
                    if (!showMuteButton) {
                        videoViewUI.setMuteButtonVisible(false);
                    }
                    videoViewUI.setKeepScreenOn(true);
                    videoViewUI.setMute(this.muted);
                }

                // The rating view is used only for style type 4 and hidden otherwise. If either
                // template image is missing, both fall back to built-in resources, and images are
                // set only when both bitmaps load.
                boolean showRatingView = (AdStyleUtils.getStyleType(adItem) == 4);
                ViewBase ratingViewBase = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 179));
                if (ratingViewBase instanceof RatingView) {
                    ratingView = (RatingView) ratingViewBase;
                    if (showRatingView) {
                        String startImagePath = ratingView.getFirstImage();
                        String endImagePath = ratingView.getSecondImage();

                        if (com.vivo.advv.TextUtils.isEmpty(startImagePath) || com.vivo.advv.TextUtils.isEmpty(endImagePath)) {
                            startImagePath = StringDecoder.decode(new byte[]{}, 61);
                            endImagePath = StringDecryptor.decode(new byte[]{}, 169);
                        }

                        Bitmap startImage = ResourceUtils.getBitmap(context, startImagePath);
                        Bitmap endImage = ResourceUtils.getBitmap(context, endImagePath);
                        if (startImage != null && endImage != null) {
                            ratingView.setImages(new Bitmap[]{startImage, endImage});
                        }

                        if (this.muted) {
                            this.ratingView.showMuted();
                        } else {
                            this.ratingView.showUnmuted();
                        }
                    } else {
                        ratingViewBase.setVisibility(2);
                    }
                }

                initEndCardViews(rootVB, adItem, context);
                initCountdownViews(rootVB);
                initAppInfoViews(rootVB, adItem);
                initRatingViews(rootVB, adItem, context);

                // The renderer's init runs after the template views are filled and before its own
                // view setup, and the bottom bar is bound in between.
                videoControlView.init(context);
                ViewBase bottomBarViewBase = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 85));
                if (bottomBarViewBase instanceof AdBottomBar) {
                    bottomBar = (AdBottomBar) bottomBarViewBase;
                    bottomBar.bindAd(adItem);
                }

                videoControlView.initViews();
                // The overlay view supplies clickParams and sends its clicks to this class's
                // AdClickListener methods.
                ViewBase overlayViewBase = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 241));
                if (overlayViewBase instanceof AnimatedAdView) {
                    overlayView = (AnimatedAdView) overlayViewBase;
                    clickParams = overlayView.getClickParams();
                    overlayView.setClickListener(this);
                    ViewBase giftTextViewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 45));
                    overlayView.bind(adModel, giftTextViewBase);
                }
            }

            // Template events are registered and the root view is added only with a VafContext;
            // initVideo runs only here, so without one the video is never started.
            if (null != containerModel) {
                VafContext vafContext = containerModel.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    this.addView(rootView);

                    initVideo(adItem);
                }
            }
        }
    }

    private void initVideo(AdItem2 adItem) {
        // Playback starts only when there is a video URL and a video view; the listener is
        // attached before prepare so that no callback is missed.
        final AdBrandInfo adBrandInfo = adItem.getBrandInfo();
        videoUrl = "";
        if (adBrandInfo != null) {
            videoUrl = adBrandInfo.getVideoUrl();
            final AdVideoView videoViewUI = videoView;
            if (!TextUtils.isEmpty(videoUrl) && videoViewUI != null) {
                videoViewUI.setVideoWidth(adBrandInfo.getWidth());
                videoViewUI.setVideoHeight(adBrandInfo.getHeight());
                videoViewUI.setPositionId(adItem.getPositionId());
                videoViewUI.setMaterialId(adItem.getMaterialId());
                videoViewUI.setMute(muted);
                videoViewUI.setVideoListener(videoListener);
                videoViewUI.prepare();
                videoViewUI.start();
            }
        }

        // A material type other than 9, or an empty URL, forces playMode 0, so the show is
        // reported by handleExposure.
        if (adItem.getMaterialType() != 9 || TextUtils.isEmpty(videoUrl)) {
            playMode = 0;
        }
    }

    public void onDownloadClick(final int x, final int y, final int type, final AdItem2 adItem, ServerConfig.ClickType adClickParam) {
        // Code 505 from the retain panel opens with the callback and grants the reward; any other
        // code opens through openFromRetain without a reward. The listener hears onAdClick either
        // way.
        final boolean isDownload = AdDownloadUtils.isClickDownload(adItem);

        if (type == 505) {
            openAd(new AdConfig().setAutoDownload(isDownload).setClickArea(4).setButtonType(1).setTriggerType(1)
                    .setUpX(x).setUpY(y).setClickType(adClickParam), false, type, adClickListener);
            verifyReward();
        } else {
            openFromRetain(new AdConfig().setAutoDownload(isDownload).setClickArea(4).setButtonType(1).setTriggerType(1).setUpX(x).setUpY(y).setClickType(adClickParam));
        }

        if (null != rewardListener) {
            rewardListener.onAdClick();
        }
    }

    private void showEndCardOrClose(AdItem2 adItem) {
        // Hides the overlay and marks the end as shown. With no end page URL, end-card ads get the
        // end card, auto-close ads open the end page and close, and others show the renderer's
        // default page and report it; with a URL, the landing page opens and the ad closes.
        if (null != overlayView) {
            overlayView.hide();
        }
        endCardShown = true;
        if (TextUtils.isEmpty(adItem.getEndPageUrl())) {
            releaseVideo();
            if (isEndCardAd) {
                showEndCard(true, 2);
            } else if (adItem.isAutoClose()) {
                openEndPage(true, 2);
                close(true);
            } else {
                ViewBase endCardView = this.endCardView;
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }
                videoControlView.showDefault();
                AdClickReporter.reportEvent(adItem, StringDecoder.decode(new byte[]{}, 221), sourceAppend, "");
            }
        } else {
            releaseVideo();
            PackageUtils.openLandingPage(getContext(), adItem, false, false, backUrlInfo, sourceAppend, -1, 1, sourceType, false, "", -1, false);
            closeAd();
        }
    }

    private void initCountdownViews(ViewBase rootVB) {
        // Finds the skip text, divider and timer by name and hides them until showCountdown,
        // showCloseButton or updateTimer shows them; the skip text gets default text if the
        // template has none.
        ViewBase viewBase;
        viewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 214));
        if (viewBase instanceof NativeText) {
            viewBase.setVisibility(2);
            skipText = (NativeText) viewBase;
            if (com.vivo.advv.TextUtils.isEmpty(skipText.getText())) {
                skipText.setText(StringDecryptor.decode(new byte[]{}, 126));
            }
        }

        viewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 249));
        if (viewBase instanceof NativeLine) {
            viewBase.setVisibility(2);
            dividerLine = (NativeLine) viewBase;
        }

        viewBase = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 81));
        if (viewBase instanceof NativeText) {
            viewBase.setVisibility(2);
            timerText = (NativeText) viewBase;
        }
    }

    public void setEndTitle(String title, final Bitmap bitmap) {
        // Without a bitmap the image view is hidden; an empty title leaves the template's text.
        if (bitmap != null && imageView != null) {
            imageView.setBitmap(bitmap);
        } else {
            if (imageView != null) {
                imageView.setVisibility(2);
            }
        }

        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void initRatingViews(ViewBase rootVB, AdItem2 adItem, Context context) {
        // With app info, the score is clamped to the range 4 to 5 (3.2 becomes 4, 4.6 stays), and
        // only fields left empty by the template are filled; without app info every rating view is
        // hidden.
        AdAppInfo adAppInfo = adItem.getAppInfo();
        ViewBase scoreInsteadView = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 169));
        ViewBase scoreView = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 199));
        ViewBase reviewCountView = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 193));
        ViewBase reviewTextView = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 161));
        ViewBase reviewIconView = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 11));

        if (adAppInfo != null) {
            float score = 5;
            float scoreLimitation;
            if (adAppInfo == null) {
                score = 4;
            } else {
                scoreLimitation = adAppInfo.getScore();
                if (scoreLimitation < 4) {
                    scoreLimitation = 4;
                }
                if (scoreLimitation > 5) {
                    scoreLimitation = 5;
                }
                score = scoreLimitation;
            }

            if (scoreInsteadView instanceof StarRatingView) {
                StarRatingView viewBase = (StarRatingView) scoreInsteadView;
                viewBase.setRating(score);
            }
            if (scoreView instanceof NativeText) {
                NativeText viewBase = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(String.valueOf(score));
                }
            }
            if (reviewTextView instanceof NativeText) {
                NativeText viewBase = (NativeText) reviewTextView;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    String reviewCountStr = adAppInfo.getRatingCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(reviewCountStr)) {
                        viewBase.setText(reviewCountStr + StringDecoder.decode(new byte[]{}, 76));
                    }
                }
            }
            if (reviewIconView instanceof NativeImage) {
                NativeImage viewBase = (NativeImage) reviewIconView;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getSrc())) {
                    viewBase.setImageDrawable(ResourceUtils.getDrawable(context,
                            StringDecoder.decode(new byte[]{}, 100)), true);
                }
            }
        } else {
            if (scoreInsteadView != null) {
                scoreInsteadView.setVisibility(2);
            }

            if (scoreView != null) {
                scoreView.setVisibility(2);
            }

            if (reviewCountView != null) {
                reviewCountView.setVisibility(2);
            }

            if (reviewTextView != null) {
                reviewTextView.setVisibility(2);
            }

            if (reviewIconView != null) {
                reviewIconView.setVisibility(2);
            }
        }
    }

    private void initAppInfoViews(ViewBase rootVB, AdItem2 adItem) {
        // Non-app ads hide all six app fields. App ads fill only those left empty by the template,
        // with the size divided by 1024 (52428800 becomes 51200).
        ViewBase appNameVB = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 225));
        ViewBase versionVB = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 91));
        ViewBase sizeVB = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 215));
        ViewBase adTagVB = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 56));
        ViewBase authTextVB = rootVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 228));
        ViewBase publisherVB = rootVB.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 59));

        if (!AdTypeUtils.isAppAd(adItem)) {
            if (appNameVB != null) {
                appNameVB.setVisibility(2);
            }
            if (versionVB != null) {
                versionVB.setVisibility(2);
            }
            if (sizeVB != null) {
                sizeVB.setVisibility(2);
            }
            if (adTagVB != null) {
                adTagVB.setVisibility(2);
            }
            if (authTextVB != null) {
                authTextVB.setVisibility(2);
            }
            if (publisherVB != null) {
                publisherVB.setVisibility(2);
            }
        } else {
            AdAppInfo appInfo = adItem.getAppInfo();
            if (appNameVB instanceof NativeText) {
                NativeText viewBase = (NativeText) appNameVB;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(appInfo.getName());
                }
            }
            if (versionVB instanceof NativeText) {
                NativeText viewBase = (NativeText) versionVB;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(StringDecryptor.decode(new byte[]{}, 239) + appInfo.getVersionName());
                }
            }
            if (sizeVB instanceof NativeText) {
                NativeText viewBase = (NativeText) sizeVB;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(appInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 16));
                }
            }
            if (adTagVB instanceof NativeText) {
                NativeText viewBase = (NativeText) adTagVB;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(StringDecoder.decode(new byte[]{}, 242));
                }
            }
            if (authTextVB instanceof NativeText) {
                NativeText viewBase = (NativeText) authTextVB;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(StringDecoder.decode(new byte[]{}, 137));
                }
            }
            if (publisherVB instanceof NativeText) {
                NativeText viewBase = (NativeText) publisherVB;
                if (com.vivo.advv.TextUtils.isEmpty(viewBase.getText())) {
                    viewBase.setText(appInfo.getDeveloper());
                }
            }
        }
    }

    private void showFeedbackDialog(final int notifyId) {

        if (adModel == null) {
            return;
        }
        exitDialog = new AdDialog(this.getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            exitDialog.setDialogListener(dialogListener);
        }
        Dialog dialog = exitDialog;
        if (dialog != null && !dialog.isShowing()) {
            exitDialog.show(notifyId);
        }
    }

    private void openAd(final AdConfig config, boolean isSelf, int type, AdOpenUtils.Callback callback) {
        // Does nothing once the Activity is finishing. Otherwise it fills in the source fields,
        // sets autoOpen only for click scene 2, marks the ad clicked, opens it with the callback
        // and reports the click with the given type.
        Context actContext = getContext();
        if (actContext instanceof Activity && !((Activity) actContext).isFinishing()) {
            boolean enable = config.clickScene == 2;
            config.setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setShowType(1).setSourceType(sourceType).setAutoOpen(enable);
            adModel.markClicked();
            AdOpenUtils.openWithCallback(actContext, adModel, config, callback);
            reportAdClick(config, isSelf, "", type);
        }
    }

    public void onAreaClick(final int x, final int y, final int type, final AdItem2 adItem, ServerConfig.ClickType adClickParam) {
        // Code 503 from the retain panel opens with the callback and grants the reward; other
        // codes go through openFromRetain with button and trigger type 2. The listener hears
        // onAdClick either way.
        final boolean isDownload = AdDownloadUtils.isButtonDownload(adItem);

        if (type == 503) {
            openAd(new AdConfig().setUpX(x).setUpY(y).setClickArea(4).setButtonType(1).setTriggerType(1)
                    .setClickType(adClickParam).setAutoDownload(isDownload), false, type, adClickListener);
            verifyReward();
        } else {
            openFromRetain(new AdConfig().setUpX(x).setUpY(y).setClickArea(4).setButtonType(2).setTriggerType(2).setClickType(adClickParam).setAutoDownload(isDownload));
        }

        if (null != rewardListener) {
            rewardListener.onAdClick();
        }
    }

    public void showTip(String stageTag) {
        if (tipView != null) {
            tipView.show(stageTag);
        }
    }

    public void updateTimer(long totalSeconds, long elapsedSeconds) {
        // Shows total minus elapsed: 15 and 4 give 11. Negative input is ignored and the timer is
        // made visible if hidden.
        if (totalSeconds >= 0 && elapsedSeconds >= 0 && timerText != null) {
            if (timerText.getVisibility() != 1) {
                timerText.setVisibility(1);
            }
            timerText.setText(StringDecoder.decode(new byte[]{}, 59) + (totalSeconds - elapsedSeconds) + StringDecoder.decode(new byte[]{}, 200));
        }
    }

    @Override
    public void onClick(ViewBase vb, boolean isSelf, String clickPos, int downX, int downY, int upX, int upY) {
        final AdConfig config = new AdConfig();
        config.setDownX(downX).setDownY(downY).setUpX(upX).setUpY(upY).setClickType(ServerConfig.ClickType.CLICK);
        handleClick(null, config, clickPos, clickParams, adClickListener);
    }

    @Override
    public void onSlideClick(ViewBase vb, boolean isSelf, String clickPos, int flag, double distance, int downX, int downY, int upX, int upY) {
        AdConfig adConfig = new AdConfig();
        adConfig.setDownX(downX).setDownY(downY).setUpX(upX).setUpY(upY).setClickType(ServerConfig.ClickType.GESTURE);
        handleClick(null, adConfig, clickPos, clickParams, adClickListener);
    }

    @Override
    public void onWidgetClick(ViewBase vb, AdMacroParams adMacroParams, boolean isSelf) {
        final String clickPos = VafLayoutUtils.parseActionParam(vb);
        AdConfig adConfig = new AdConfig();
        adConfig.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setClickType(ServerConfig.ClickType.GESTURE);
        handleClick(adMacroParams, adConfig, clickPos, clickParams, adClickListener);
    }

    private void handleClick(AdMacroParams macro, AdConfig adConfig, final String clickPos, String clickParams, AdOpenUtils.Callback callback) {
        // The listener hears onAdClick even when the Activity is finishing and nothing opens.
        // Otherwise clickId is taken from the open so that the report that follows carries it.
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context actContext = getContext();
        if (actContext instanceof Activity && !((Activity) actContext).isFinishing()) {
            adConfig.setClickArea(-1).setButtonType(-1).setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setShowType(1).setSourceType(sourceType).setAutoOpen(false);
            adModel.markClicked();
            clickId = AdOpenUtils.openWithCallback(actContext, adModel, adConfig, callback);
            reportClick(macro, adConfig, clickPos, StringDecryptor.decode(new byte[]{}, 19), -1, clickParams);
        }
    }

    public void reportClick(AdMacroParams macro, AdConfig clickConfig, String clickPos, String reason, int requestId, String sourceSessionId) {
        // Tells AdScheduler about the click under showTime, sends the click event with unknown
        // move values of -999, then the detailed report with clickId.
        AdScheduler.getInstance().notifyClick(showTime);
        AdEventReporter.reportClick(adModel, ServerConfig.AdModel.CLICK,
                clickConfig.downX, clickConfig.downY, clickConfig.upX, clickConfig.upY,
                -999, -999, -999, -999, macro, sourceAppend, clickConfig.clickMode, null);

        clickConfig.setSourceAppend(sourceAppend).setClickId(clickId).setAdId(adId).setShowType(1);

        AdClickReporter.reportClick(adModel, clickConfig, clickPos, String.valueOf(ParserBase.Settings.reportFlag), reason, requestId, sourceSessionId);
    }

    public void reportAdClick(AdConfig clickConfig, boolean isSelf, String reason, int type) {
        // Like reportClick, but builds its macro values from the config's area coordinates and
        // sends the report with the given self-click flag and reason.
        AdScheduler.getInstance().notifyClick(showTime);
        AdMacroParams macro = new AdMacroParams(adModel.getAdStyle());
        macro.setX(clickConfig.areaX);
        macro.setY(clickConfig.areaY);
        AdEventReporter.reportClick(adModel, ServerConfig.AdModel.CLICK,
                clickConfig.downX, clickConfig.downY, clickConfig.upX, clickConfig.upY,
                -999, -999, -999, -999, macro, sourceAppend, clickConfig.clickMode, null);
        AdItem2 adItem = adModel;
        Map<String, String> params = new HashMap<>();
        if ((type == 3 || type == 4 || type == 505 || type == 503) && adItem != null && adItem.getAdInfo() != null && adItem.getAdInfo().getRetainType() == 1) {
            List<AdCountItem> items = adItem.getAdInfo().getRetainItems();
            if (items != null && items.size() > 0) {
                AdCountItem item = items.get(0);
                if (item != null) {
                    int count = item.getCount();
                    if (type != 505 && type != 503) {
                        if (count > 0) {
                            params.put(StringDecryptor.decode(new byte[]{}, 113), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        params.put(StringDecoder.decode(new byte[]{}, 53), String.valueOf(10));
                    }
                }
            }
        }
        if (type == 505) {
            params.put(StringDecryptor.decode(new byte[]{}, 18), String.valueOf(0));
        } else if (type == 503) {
            params.put(StringDecryptor.decode(new byte[]{}, 99), String.valueOf(1));
        }
        clickConfig.setClickId(clickId).setSourceAppend(sourceAppend).setAdId(adId).setShowType(1);
        AdClickReporter.reportClickEvent(adModel, -1, clickConfig, String.valueOf(ParserBase.Settings.reportFlag), isSelf, reason, -999);
    }

    @Override
    public void onStart() {

    }
}

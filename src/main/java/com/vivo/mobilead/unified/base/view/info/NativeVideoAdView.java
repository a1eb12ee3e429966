/*
 * Renders a native ad whose material is a video, adding video playback and reporting on top of
 * BaseNativeAdView. bindAd pushes the video policy into the NativeVideoManager singleton before
 * the base binding runs. createVideoView and createFullScreenView build a VideoAdView that shares
 * one playback listener and one button listener and is sized to the material container. The
 * playback listener forwards events to mediaListener, records the play position and start time,
 * and sends at most one play-duration report when playback completes, fails or the view is
 * detached. Visibility changes resume or stop a started video, and the first layout after each
 * attach may trigger pending auto-play.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.VideoInfo;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NativeVideoAdView extends BaseNativeAdView {


    /**
     * Every method here null-checks this field before using it, so callers may leave it null.
     */
    public VideoAdView videoAdView;

    /**
     * Latest position from onVideoProgress, in milliseconds; reportPlayDuration derives the
     * seconds played from it.
     */
    private long playPositionMillis;
    /**
     * Wall-clock milliseconds taken at onVideoStart and sent as the start time of the play report.
     */
    private long videoStartTime;
    /**
     * Stays false until onVideoStart; while false, onVisibilityChanged leaves playback alone.
     */
    private boolean videoStarted = false;
    /**
     * One-shot guard, so completion, error and detach together send at most one play report.
     */
    private boolean reported;


    public NativeVideoAdView(@NonNull Context context) {
        super(context);
    }


    public NativeVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void bindAd(AdItem2 adItem, AdParams params) {
        // Null params fall back to policy 0; the policy is set before super.bindAd so it is
        // already in place while the base binding runs.
        int videoPolicy = params == null ? 0 : params.getVideoPolicy();
        com.vivo.mobilead.unified.nativead.NativeVideoManager.getInstance().setVideoPolicy(videoPolicy);
        super.bindAd(adItem, params);
    }

    @Override
    public void onBindAdComplete(AdItem2 adItem, AdParams params) {
    }

    public void addMaterialView(AdItem2 adItem) {
        // The material view goes either onto the video view as its action view (tag 7) or into
        // materialContainer (tag 8); the tag records which host was used.
        materialView = createMaterialView(adItem);
        if (materialView instanceof LottieAnimationView) {
            ((LottieAnimationView) materialView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (materialView != null) {
            if (videoAdView != null) {
                if (adItem.getMaterialConfig().isInteractive()) {
                    // When a video view exists, the interactive layer is hosted by the video
                    // surface rather than the container.
                    com.vivo.mobilead.unified.base.view.interact.InteractViewHelper.addInteractView(activity, materialContainer.getId(),adItem, context, videoAdView.getVideoView(), interactive);
                }
                videoAdView.setActionView(materialView);
                materialView.setTag(Integer.valueOf(7));
            } else if (materialContainer != null) {
                if (adItem.getMaterialConfig().isInteractive()) {
                    com.vivo.mobilead.unified.base.view.interact.InteractViewHelper.addInteractView(activity, materialContainer.getId(), adItem, context, materialContainer, interactive);
                }
                materialContainer.addView(materialView);
                materialView.setTag(Integer.valueOf(8));
            }
            if (titleView != null) {
                // The title is raised after the material view is placed, so the new view cannot
                // cover it.
                titleView.bringToFront();
            }
        }
    }


    public VideoAdView createFullScreenView() {
        FullScreenVideoAdView fullScreenAdView = new FullScreenVideoAdView(context, attrs);
        return attachVideoView(fullScreenAdView);
    }

    @androidx.annotation.NonNull
    private VideoAdView attachVideoView(VideoAdView videoView) {
        videoView.setMediaListener(videoListener);
        videoView.setBtnClickListener(new com.vivo.mobilead.unified.base.callback.BtnClickListener() {
            @Override
            public void onBtnClick(View view, AdConfig adConfig) {
                if (btnClickListener != null) {
                    btnClicked = true;
                    btnClickListener.onBtnClick(view, adConfig);
                }
            }
        });
        // Sized to the material container, so the container size must be known before a video view
        // is created.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight());
        videoView.setLayoutParams(params);
        return videoView;
    }

    public VideoAdView createVideoView() {
        VideoAdView videoView = new VideoAdView(context, attrs);
        return attachVideoView(videoView);
    }

    @Override
    public int[] getMinSize() {
        return new int[0];
    }

    /**
     * A report is sent only if the button was not clicked, the video is complete and nothing was
     * reported yet; without video info complete stays false, so nothing is sent.
     */
    private void reportPlayDuration(String play_trace) {

        int seconds = (int) (playPositionMillis / 1000);
        boolean complete = false;
        VideoInfo videoInfo = adItem.getVideo();
        if (videoInfo != null) {
            int duration = adItem.getVideo().getDuration();
            // Floor plus one: 14800 ms gives 14 then 15, which against a 15 s duration is not
            // complete; 15000 ms gives 15 then 16, which is complete. A duration of 0 never counts
            // as complete.
            seconds++;
            if (seconds > duration && duration != 0) {
                complete = true;
            }
        }
        // 未点击按钮、视频已播完且尚未上报时才上报
        if (!btnClicked && complete && !reported) {
            // The flag is set before the report call, so a later callback cannot send a second
            // report.
            reported = true;
            ReportUtil.reportVideoPlay(adItem, ServerConfig.AdModel.VIDEO_PLAY,
                    adParams.getSourceAppend(), 2,
                    String.valueOf(seconds), String.valueOf(videoStartTime),
                    String.valueOf(System.currentTimeMillis()), play_trace, null, null);
        }
    }

    /**
     * One listener instance is shared by every video view built through attachVideoView.
     */
    private com.vivo.mobilead.unified.base.callback.VideoPlayListener videoListener = new com.vivo.mobilead.unified.base.callback.VideoPlayListener() {
        @Override
        public void onVideoProgress(long playPosition, long duration) {
            super.onVideoProgress(playPosition, duration);
            // Only the position is kept; completion is judged against the ad item's duration, not
            // the one passed here.
            playPositionMillis = playPosition;// 记录播放时间
        }

        @Override
        public void onVideoPlay() {
            super.onVideoPlay();
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
            if (tagView != null) {
                tagView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onVideoPause() {
            super.onVideoPause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoCompletion() {
            // The report goes out before listeners are told and before onVideoFinished runs.
            reportPlayDuration(StringDecoder.decode(new byte[]{-21}, 217));
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            // The tag is hidden only if the ad asks for hiding at the end and does not also ask to
            // keep it.
            if (null != tagView && com.vivo.mobilead.util.AdItemUtil.hidesTagOnEnd(adItem)
                    && !com.vivo.mobilead.util.AdItemUtil.keepsTagOnEnd(adItem)) {
                tagView.setVisibility(View.GONE);
            }
            onVideoFinished();
        }

        @Override
        public void onVideoError(VivoAdError error) {
            super.onVideoError(error);
            // The error path uses the same completion check, so an error well before the end sends
            // no report.
            reportPlayDuration(StringDecryptor.decryptString(new byte[]{}, 165));
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
            onVideoFinished();
        }

        @Override
        public void onVideoStart() {
            super.onVideoStart();
            videoStarted = true;
            videoStartTime = System.currentTimeMillis();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            if (tagView != null) {
                tagView.setVisibility(View.VISIBLE);
            }
            // A material view that was created but never given a parent is attached now; the
            // parent check stops a second add.
            if (materialView != null && materialView.getParent() == null) {
                addMaterialView(adItem);
            }
        }

        @Override
        public void onVideoCached() {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach; the listener removes itself after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach gives one more chance to report when the position reached the end but no
        // completion report was sent.
        reportPlayDuration(StringDecoder.decode(new byte[]{-40}, 233));
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            resumeIfVisible();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // removeOnGlobalLayoutListener exists only from API 16; older releases use the
                // deprecated name.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

    };

    public void resumeIfVisible() {
        // Auto-play starts only when the manager has it pending and at least 25 percent of the
        // video view is visible.
        if (com.vivo.mobilead.unified.nativead.NativeVideoManager.getInstance().isAutoPlayPending() && ViewUtil.isVisibleOverPercent(videoAdView, 25)) {
            com.vivo.mobilead.unified.nativead.NativeVideoManager.getInstance().startAutoPlay();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isViewGone) {
        super.onVisibilityChanged(isVisibleToUser, isViewGone);
        if (videoAdView != null) {
            if (videoStarted) {
                // This uses the base view's isVisible() rather than the callback arguments.
                if (isVisible()) {
                    videoAdView.resumeVideo();
                } else {
                    videoAdView.stopVideo();
                }
            }
        }
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {

    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        if (videoAdView != null) {
            videoAdView.pauseVideo();
        }
    }

    @Override
    public String getBtnAlpha() {
        // Both values are merged: base "a" and video "b" give "a", the separator, then "b"; if
        // either is empty or equals the decoded sentinel, the other is returned alone.
        String alpha = super.getBtnAlpha();//button是否透明字段
        String videoAlpha = "";
        if (videoAdView != null) {
            videoAlpha = videoAdView.getBtnAlpha();
        }

        if (StringDecoder.decode(new byte[]{}, 8).equals(alpha) || TextUtils.isEmpty(alpha)) {
            alpha = "";
        }
        if (StringDecryptor.decryptString(new byte[]{}, 232).equals(videoAlpha) || TextUtils.isEmpty(videoAlpha)) {
            videoAlpha = "";
        }
        if (!TextUtils.isEmpty(videoAlpha)) {
            if (!TextUtils.isEmpty(alpha)) {
                videoAlpha = alpha + StringDecoder.decode(new byte[]{-19}, 193) + videoAlpha;
            }
        } else {
            videoAlpha = alpha;
        }
        return videoAlpha;
    }

    @Override
    public JSONArray getBtnCompntInfos() {
        // Appends the video view's component info to the base list and returns null rather than an
        // empty array.
        JSONArray componentInfos = super.getBtnCompntInfos();
        if (componentInfos == null) {
            componentInfos = new JSONArray();
        }
        if (videoAdView != null) {
            JSONObject js = videoAdView.getBtnCompntInfo();
            if (js != null) {
                componentInfos.put(js);
            }
        }
        if (componentInfos.length() > 0) {
            return componentInfos;
        }
        return null;
    }

    @Override
    public String getBtnCoordinate() {
        // Same merge as getBtnAlpha, but only empty values are dropped and no sentinel is checked.
        String coordinate = super.getBtnCoordinate();//button坐标字段
        String videoCoordinate = "";
        if (videoAdView != null) {
            videoCoordinate = videoAdView.getBtnCoordinate();
        }

        if (TextUtils.isEmpty(coordinate)) {
            coordinate = "";
        }
        if (!TextUtils.isEmpty(videoCoordinate)) {
            if (!TextUtils.isEmpty(coordinate)) {
                videoCoordinate = coordinate + StringDecryptor.decryptString(new byte[]{}, 231) + videoCoordinate;
            }
        } else {
            videoCoordinate = coordinate;
        }
        return videoCoordinate;
    }

    @Override
    public void registerVideoView() {
        if (videoAdView != null) {
            // Registering hands the video view to the shared manager; it should be paired with
            // unregisterVideoView.
            com.vivo.mobilead.unified.nativead.NativeVideoManager.getInstance().registerVideoView(videoAdView);
        }
    }

    @Override
    public void unregisterVideoView() {
        if (videoAdView != null) {
            com.vivo.mobilead.unified.nativead.NativeVideoManager.getInstance().unregisterVideoView(videoAdView);
        }
    }

}

/*
 * Stacks a VideoView that fills the frame and, once setActionView has been called, an action view
 * in the bottom-end corner over it. The player's prepared, completion and error callbacks go
 * straight to the media listener. resumeVideo and pauseVideo start and stop a main-thread runnable
 * that reports the position once a second. Completion, error, pause and detaching from the window
 * all remove that runnable. The action view's touch listener stores the last ACTION_UP coordinates
 * so that its click listener can pass them on. Every callback checks the listener for null, so the
 * listeners may be set at any time.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.BtnClickListener;
import com.vivo.mobilead.unified.base.callback.VideoPlayListener;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.view.ViewHelper;

import org.json.JSONObject;

/**
 * A native ad's video with its action view over it: plays the ad's video, tells its listener of
 * start, progress (each second), pause, completion and errors, and hands the action's clicks on.
 */
public class VideoAdView extends FrameLayout {
    private final VideoView videoView;
    /**
     * Bound to the main looper, so the progress runnable reads the VideoView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayListener mediaListener;
    private BtnClickListener btnClickListener;
    private View actionView;
    /**
     * Set by the first resumeVideo and never reset, so onVideoStart fires once while onVideoPlay
     * fires on every resume.
     */
    private boolean started;
    /**
     * The four touch fields hold the last ACTION_UP position, relative to the action view and to
     * the screen; each is 0 until the first touch ends.
     */
    private int touchX;
    private int touchY;
    private int touchRawX;
    private int touchRawY;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaListener != null) {
                // getDuration is clamped because VideoView reports -1 before it is prepared; an
                // unprepared video therefore reports a duration of 0.
                mediaListener.onVideoProgress(videoView.getCurrentPosition(), Math.max(0, videoView.getDuration()));
            }
            // Re-posts itself, so progress repeats every 1000 ms until removeCallbacks is called.
            handler.postDelayed(this, 1000);
        }
    };

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so VideoView neither shows its own error
            // dialog nor calls the completion listener afterwards.
            handler.removeCallbacks(progress);
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(what, "video error " + what + "/" + extra));
            }
            return true;
        });
    }

    public void setMediaListener(VideoPlayListener listener) {
        this.mediaListener = listener;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public View getVideoView() {
        return videoView;
    }

    /** Shows the ad's action view over the video; its clicks, with their touch, go to the button listener. */
    public void setActionView(View view) {
        this.actionView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The touch listener runs before the view's own click handling, so the coordinates are
        // stored before the click listener reads them.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                touchRawX = (int) event.getRawX();
                touchRawY = (int) event.getRawY();
            }
            // Returning false lets the event go on to the view, which is what fires onClick;
            // returning true would stop the clicks.
            return false;
        });
        view.setOnClickListener(v -> {
            if (btnClickListener != null) {
                btnClickListener.onBtnClick(v, AdConfig.create(touchRawX, touchRawY, touchX, touchY, true, ServerConfig.ClickType.CLICK).withView(v));
            }
        });
    }

    public void bindVideo(AdItem2 item, String sourceAppend, String from, Boolean audioFocus) {
        // With no item or an empty URL, the player keeps whatever path it had before.
        if (item != null && !TextUtils.isEmpty(item.getVideoUrl())) {
            videoView.setVideoPath(item.getVideoUrl());
        }
    }

    public void resumeVideo() {
        videoView.start();
        // Any pending tick is removed before posting, so repeated resumes never stack runnables
        // that would report more than once a second.
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
        if (mediaListener != null) {
            if (!started) {
                started = true;
                mediaListener.onVideoStart();
            }
            mediaListener.onVideoPlay();
        }
    }

    public void pauseVideo() {
        videoView.pause();
        handler.removeCallbacks(progress);
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void stopVideo() {
        pauseVideo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts progress reports only if playback is still running, since detaching
        // removed the runnable.
        if (videoView.isPlaying()) {
            handler.removeCallbacks(progress);
            handler.postDelayed(progress, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progress);
        super.onDetachedFromWindow();
    }

    public String getBtnAlpha() {
        // Returns an empty string when no action view has been set.
        return actionView == null ? "" : String.valueOf(ViewHelper.getAlphaPercent(actionView));
    }

    public String getBtnCoordinate() {
        return actionView == null ? "" : ViewHelper.getViewBounds(actionView);
    }

    public JSONObject getBtnCompntInfo() {
        return ButtonJsonUtils.toJson(actionView);
    }
}

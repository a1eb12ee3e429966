/*
 * Wraps a VideoView and a mute button in a FrameLayout as a template's native view. The source
 * comes from the template's src attribute or from setSrc. prepare loads it, and the prepared
 * callback stores the player, applies the mute flag, records the load time and starts playback
 * when autoplay is set. start, pause, resume, stop and release keep a playing flag and a
 * main-thread progress runnable in step. Errors and completion clear the flag and stop the
 * runnable.
 */
package com.vivo.mobilead.unified.base.vaf.animation;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoListener;

/**
 * A template's video: plays its source (the template's src attribute) in a VideoView and tells its
 * listener of preparing, start, progress (every second), pause, resume, completion and errors.
 */
public class AdVideoView extends NativeViewBase {
    private static final long TICK_MS = 1000;
    private final FrameLayout frame;
    private final VideoView videoView;
    private final ImageView muteButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int attrSrcId;
    private VideoListener listener;
    private MediaPlayer player;
    private String src = "";
    private boolean autoPlay;
    private boolean muted;
    private boolean playing;
    private int resumePosition;
    private long prepareTime;
    private long loadTime;
    private int videoWidth;
    private int videoHeight;
    private String positionId;
    private String materialId;
    /**
     * Ends itself when playing is false, so a tick that was already queued before a pause posts
     * nothing more.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (listener != null) {
                listener.onProgress(getCurrentPosition(), getDuration());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public AdVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The attribute id is looked up once, so setAttribute can compare ints.
        attrSrcId = context.getStringLoader().getStringId("src", false);
        frame = new FrameLayout(context.forViewConstruction());
        videoView = new VideoView(context.forViewConstruction());
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        muteButton = new ImageView(context.forViewConstruction());
        // The button only toggles mute; its picture is not set here.
        muteButton.setOnClickListener(v -> setMute(!muted));
        frame.addView(muteButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        __mNative = frame;
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            applyMute();
            // Time from the prepare() call to preparation; for example, prepare at 1000 and ready
            // at 1350 gives a load time of 350 ms.
            loadTime = System.currentTimeMillis() - prepareTime;
            if (listener != null) {
                listener.onPrepared();
                // onFirstFrame is sent together with onPrepared, at preparation time.
                listener.onFirstFrame();
            }
            if (autoPlay) {
                start();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            stopTicking();
            if (listener != null) {
                listener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            stopTicking();
            if (listener != null) {
                listener.onVideoError(what, extra, "video error " + what + "/" + extra);
            }
            // Returning true keeps VideoView from showing its own error dialog and from calling
            // the completion listener.
            return true;
        });
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Only the src attribute is handled here; every other key goes to the base class.
        if (key == attrSrcId) {
            src = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMuteButtonVisible(boolean visible) {
        muteButton.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        frame.setKeepScreenOn(keepScreenOn);
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyMute();
    }

    private void applyMute() {
        // Before preparation there is no player; the flag is applied once the player is ready.
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Loads the source; the listener hears onPrepared when it can play. */
    public void prepare() {
        // An empty source gets error -1/0 at once, and nothing is loaded.
        if (TextUtils.isEmpty(src)) {
            if (listener != null) {
                listener.onVideoError(-1, 0, "no video source");
            }
            return;
        }
        prepareTime = System.currentTimeMillis();
        videoView.setVideoPath(src);
    }

    public void start() {
        videoView.start();
        playing = true;
        if (listener != null) {
            listener.onVideoStart();
        }
        // Removing any queued tick first keeps a single progress chain when start is called again.
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, TICK_MS);
    }

    /** Called once the video has started, to show the video over its cover. */
    public void onPlayStart() {
        videoView.setVisibility(android.view.View.VISIBLE);
    }

    public void pause() {
        // The position is captured before pausing, so getResumePosition gives the point where
        // playback stopped.
        resumePosition = getCurrentPosition();
        videoView.pause();
        stopTicking();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void resume() {
        videoView.start();
        playing = true;
        handler.postDelayed(progress, TICK_MS);
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    public void stop() {
        // The position is read before stopPlayback, which ends the player.
        resumePosition = getCurrentPosition();
        stopTicking();
        videoView.stopPlayback();
    }

    public void release() {
        stop();
        // Clearing the listener and player after stop means nothing reports events or changes the
        // volume afterwards.
        listener = null;
        player = null;
    }

    public void seekTo(long position) {
        // The position is cast to int milliseconds for VideoView.
        videoView.seekTo((int) position);
    }

    private void stopTicking() {
        // Clearing playing also ends any tick that is already queued.
        playing = false;
        handler.removeCallbacks(progress);
    }

    public int getDuration() {
        // VideoView reports a negative duration until it can play, so the value is clamped to 0.
        return Math.max(0, videoView.getDuration());
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Where playing stopped last, to go on from there. */
    public int getResumePosition() {
        return resumePosition;
    }

    /** Milliseconds the video took to be ready. */
    public long getLoadTime() {
        return loadTime;
    }
}

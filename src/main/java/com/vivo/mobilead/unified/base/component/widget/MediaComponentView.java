/*
 * Plays an ad's video in a VideoView inside a template and reports to a WebCallback. bind sets the
 * source and the start position. Once the video is prepared, the view applies the stored mute
 * flag, tells the callback, and starts if autoplay is on and the view is not paused. While it
 * plays, a main-thread runnable calls onTick each second; completion, error, pause and stop remove
 * it. pause keeps the reached position, so the next start seeks back to it.
 */
package com.vivo.mobilead.unified.base.component.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.VideoView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.web.WebCallback;

/**
 * A template's media component on an ad's end page: plays the ad's video again from a position,
 * telling its callback when it is ready, each second it plays, and of errors.
 */
public class MediaComponentView extends NativeViewBase {
    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebCallback callback;
    private AdItem2 adItem;
    private int playPosition;
    private boolean autoPlay;
    private boolean paused;
    private boolean muted;
    private android.media.MediaPlayer player;
    /**
     * Reposts itself every 1000 ms and has no end condition of its own, so only removeCallbacks
     * stops it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTick();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public MediaComponentView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        videoView = new VideoView(context.forViewConstruction());
        __mNative = videoView;
        // Preparation can end after setMute was called, so the stored flag is applied to the new
        // player here.
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            setMute(muted);
            if (callback != null) {
                // Without an item, the callback gets "" as the address.
                callback.onPageFinished(adItem == null ? "" : adItem.getVideoUrl());
            }
            if (autoPlay && !paused) {
                start();
            }
        });
        videoView.setOnCompletionListener(mp -> handler.removeCallbacks(tick));
        videoView.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(tick);
            if (callback != null) {
                callback.onError();
            }
            // Returning true marks the error as handled, so VideoView neither shows its own error
            // dialog nor calls the completion listener.
            return true;
        });
    }

    /** duration: the ad's video length; position: where to start. */
    public void bind(AdItem2 item, String adId, BackUrlInfo backUrlInfo, int duration, int position) {
        this.adItem = item;
        this.playPosition = position;
        // The old player is dropped, so mute changes and pause positions wait until the new source
        // is prepared.
        this.player = null;
        if (item != null && !TextUtils.isEmpty(item.getVideoUrl())) {
            videoView.setVideoPath(item.getVideoUrl());
        }
    }

    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            pause();
        }
    }

    public void setMute(boolean mute) {
        this.muted = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setPlayPosition(int position) {
        this.playPosition = position;
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void start() {
        // Seeks before starting so playback goes on from playPosition; for example, after a pause
        // at 12 s it resumes at 12000 ms.
        videoView.seekTo(playPosition);
        videoView.start();
        // Removing any queued tick first keeps a single tick chain even if start is called twice.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (player != null) {
            // Before preparation there is no player, so the position is kept as it was set.
            playPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
        handler.removeCallbacks(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        // The ticks are stopped first, so no onTick follows stopPlayback.
        videoView.stopPlayback();
    }

    public void destroy() {
        stop();
        // With the callback cleared, a prepared or error event that arrives later reaches nobody.
        callback = null;
    }
}

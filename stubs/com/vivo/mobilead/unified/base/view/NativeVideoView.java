/*
 * Stand-in for the ad SDK's video view of a native ad. No video engine runs here: the view keeps
 * the video's address and its play state, and tells its MediaListener of each change.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private String videoUrl = "";
    private boolean started;
    private boolean playing;
    private boolean released;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void setVideoUrl(String url) {
        videoUrl = url == null ? "" : url;
    }

    public void start() {
        if (released || playing) {
            return;
        }
        if (videoUrl.isEmpty()) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(40220, "no video"));
            }
            return;
        }
        playing = true;
        if (mediaListener != null) {
            if (!started) {
                mediaListener.onVideoStart();
            }
            mediaListener.onVideoPlay();
        }
        started = true;
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        playing = false;
        released = true;
    }
}

package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Hears an ad video's playback; each event is optional to hear. */
public abstract class VideoPlayListener {
    public void onVideoCached() {
    }

    public void onVideoStart() {
    }

    public void onVideoPlay() {
    }

    public void onVideoPause() {
    }

    public void onVideoProgress(long playPosition, long duration) {
    }

    public void onVideoCompletion() {
    }

    public void onVideoError(VivoAdError error) {
    }
}

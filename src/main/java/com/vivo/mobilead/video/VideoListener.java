package com.vivo.mobilead.video;

/** Told of a video's playback: prepared, started, paused, resumed, completed, or failed. */
public interface VideoListener {
    void onPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}

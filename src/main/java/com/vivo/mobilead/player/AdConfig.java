package com.vivo.mobilead.player;

/** Told of a video view's playback: prepared, start, pause, resume, progress, completion, error. */
public interface AdConfig {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoProgress(int position, int duration);

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}

package com.vivo.mobilead.video;

/** Told of a video's playback: prepared, started, paused, resumed, completed, or failed; and, where the player tells them, its progress, state and first frame. */
public interface VideoListener {
    void onPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);

    default void onProgress(long position, long total) {
    }

    default void onStateChanged(int state) {
    }

    default void onFirstFrame() {
    }
}

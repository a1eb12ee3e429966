package com.vivo.mobilead.player;

/** Told of a player's events: prepared, progress, start/pause/resume/completion, errors and other player events. */
public interface VideoPlayCallback {
    void onPrepared();

    void onProgress(long current, long total);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onError(int currentPos, int currentDuration, String url);

    void onPlayerEvent();

    void onPlayerEvent(int what);
}

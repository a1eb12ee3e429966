package com.vivo.mobilead.unified.base.callback;

/** Told when a media load ended: the key, and what was loaded (null when nothing was). */
public interface LoadCallback {
    void onLoaded(String key, Object result);
}

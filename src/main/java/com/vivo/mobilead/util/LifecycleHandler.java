package com.vivo.mobilead.util;

/** Told when a tracked activity is destroyed. */
public interface LifecycleHandler {
    void onDestroyed();
}

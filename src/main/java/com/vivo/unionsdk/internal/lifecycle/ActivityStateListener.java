package com.vivo.unionsdk.internal.lifecycle;

/** Told each time the SDK's lifecycle state changes. */
public interface ActivityStateListener {
    void onStateChanged(int state);
}

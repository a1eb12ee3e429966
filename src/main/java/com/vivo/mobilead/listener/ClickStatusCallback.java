package com.vivo.mobilead.listener;

/** A view that tells whether the user touched or clicked it, and when. */
public interface ClickStatusCallback {
    boolean isTouchable();

    boolean isClicked();

    long getTouchTime();
}

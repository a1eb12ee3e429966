package com.vivo.mobilead.listener;

/** A view that tracks its last touch: whether it was touched, whether the touch was a click, and when. */
public interface ClickStatusCallback {
    boolean isTouchable();

    boolean isClicked();

    long getTouchTime();
}

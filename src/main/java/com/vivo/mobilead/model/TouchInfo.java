package com.vivo.mobilead.model;

/** The last touch on a view: where it started and ended, and when it ended. */
public class TouchInfo {
    /** Farthest a finger may move, in pixels, for the touch to count as a click. */
    private static final float CLICK_SLOP = 20f;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private boolean touch;
    private long touchTime;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEndCoordinate(float x, float y) {
        endX = x;
        endY = y;
    }

    public void setTouch(boolean touch, long time) {
        this.touch = touch;
        this.touchTime = time;
    }

    public boolean isTouch() {
        return touch;
    }

    public long getTouchTime() {
        return touchTime;
    }

    /** A touch that ended near where it started. */
    public boolean isClick() {
        return touch && Math.hypot(endX - startX, endY - startY) <= CLICK_SLOP;
    }
}

package com.vivo.mobilead.model;

/** One touch on a view: where it started and ended, whether it happened, and when. */
public class TouchInfo {
    /** Farthest move, in px, that still counts as a click. */
    private static final float CLICK_SLOP = 10f;

    private boolean touch;
    private long touchTime;
    private float startX = Float.NaN;
    private float startY = Float.NaN;
    private float endX = Float.NaN;
    private float endY = Float.NaN;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
        endX = Float.NaN;
        endY = Float.NaN;
    }

    public void setEndCoordinate(float x, float y) {
        endX = x;
        endY = y;
    }

    public void setTouch(boolean touch, long touchTime) {
        this.touch = touch;
        this.touchTime = touchTime;
    }

    public boolean isTouch() {
        return touch;
    }

    public long getTouchTime() {
        return touchTime;
    }

    /** True when the touch went down and up within {@link #CLICK_SLOP} of one place. */
    public boolean isClick() {
        return touch && Math.abs(endX - startX) <= CLICK_SLOP && Math.abs(endY - startY) <= CLICK_SLOP;
    }
}

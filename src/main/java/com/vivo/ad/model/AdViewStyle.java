/*
 * Holds a rectangle's edges unscaled and scales them when read. Left and top are multiplied by
 * scaleFactor, and width and height are edge differences multiplied by it. For example, left 10,
 * right 110 and scale 1.5 read as left 15 and width 150. A right edge set left of the left edge
 * gives a negative width.
 */
package com.vivo.ad.model;

/** The clickable area of an ad's animation, [left, top, right, bottom] in template units, times its scale. */
public class AdViewStyle {
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Starts at 1, so without a scale the edges read as stored.
     */
    private float scaleFactor = 1f;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getLeft() {
        return left * scaleFactor;
    }

    public float getTop() {
        return top * scaleFactor;
    }

    public float getWidth() {
        return (right - left) * scaleFactor;
    }

    public float getHeight() {
        return (bottom - top) * scaleFactor;
    }
}

/*
 * Holds a width and height set once in the constructor and never changed.
 */
package com.vivo.ad.model;

/** A screen's size in px. */
public class ScreenSize {
    private final int width;
    private final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

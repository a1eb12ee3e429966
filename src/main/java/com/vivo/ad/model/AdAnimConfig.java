/*
 * Holds the numbers that drive an ad animation, set one by one and read back by the animation
 * code. Only the two offsets are scaled: their getters multiply the stored value by scaleFactor,
 * so an offsetX of 10 with a scale of 2.5 reads as 25. Duration, delay, pxSym, rotation range and
 * amplitude come back exactly as set.
 */
package com.vivo.ad.model;

/** How an ad's animation moves: its wobble (offsets, rotation, duration, delay), shake threshold and slide amplitude. */
public class AdAnimConfig {
    /**
     * Starts at 1, so offsets read as stored until a scale is set.
     */
    private float scaleFactor = 1f;
    private float offsetX;
    private float offsetY;
    private long duration;
    private long delay;
    private float pxSym;
    private float rotationRange;
    private float amplitude;

    /**
     * The offsets are stored unscaled and scaled at read time, so setting the scale before or
     * after them gives the same result.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getOffsetX() {
        return offsetX * scaleFactor;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY * scaleFactor;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public float getPxSym() {
        return pxSym;
    }

    public void setPxSym(float pxSym) {
        this.pxSym = pxSym;
    }

    public float getRotationRange() {
        return rotationRange;
    }

    public void setRotationRange(float rotationRange) {
        this.rotationRange = rotationRange;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }
}

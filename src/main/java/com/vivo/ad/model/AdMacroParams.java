/*
 * Carries the values for one click report's URL macros. The ad style is fixed at construction and
 * the touch coordinates are set afterwards. The remaining fields have only getters, so they read 0
 * or false.
 */
package com.vivo.ad.model;

/** Values put into an ad's report URL macros when a click is reported. */
public class AdMacroParams {
    private final int adStyle;
    private int x;
    private int y;
    private boolean accepted;
    private int status;
    private int secondaryStatus;
    private int version;
    private int presentValue;

    public AdMacroParams(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public int getStatus() {
        return status;
    }

    public int getSecondaryStatus() {
        return secondaryStatus;
    }

    public int getVersion() {
        return version;
    }

    public int getPresentValue() {
        return presentValue;
    }
}

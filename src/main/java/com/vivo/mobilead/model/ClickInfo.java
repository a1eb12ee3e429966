package com.vivo.mobilead.model;

/** Where a click landed: raw screen and view coordinates, and whether it hit the ad's button. */
public class ClickInfo {
    public int clickRawX;
    public int clickRawY;
    public int clickX;
    public int clickY;
    public boolean buttonClick;
}

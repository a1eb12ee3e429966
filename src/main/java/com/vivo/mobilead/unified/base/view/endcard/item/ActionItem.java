package com.vivo.mobilead.unified.base.view.endcard.item;

/** Where the user touched a retain panel's action. */
public class ActionItem {
    private final int clickX;
    private final int clickY;

    public ActionItem(int clickX, int clickY) {
        this.clickX = clickX;
        this.clickY = clickY;
    }

    public int getClickX() {
        return clickX;
    }

    public int getClickY() {
        return clickY;
    }
}

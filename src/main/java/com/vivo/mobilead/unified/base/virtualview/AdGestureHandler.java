/*
 * Records the raw screen coordinates of one touch gesture, from down through each move to up. On
 * up it measures the path and, if the length reaches minSlideDistance, reports a slide click with
 * the start and end points. The points list is shared by onTouch and the public resetPoints and
 * addPoint, so calls to those between down and up change the measured length. The setters only
 * choose what values the click passes along.
 */
package com.vivo.mobilead.unified.base.virtualview;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide gesture (on the ad's view, for its item) on an ad's animation: the path of the finger, its length (the slide value),
 * and, when the slide is long enough, the ad's slide click.
 */
public class AdGestureHandler implements View.OnTouchListener {
    private final ViewBase viewBase;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private AdClickListener clickListener;
    private boolean autoDownload;
    /**
     * Empty rather than null until set, so the click carries a non-null string by default.
     */
    private String actionParam = "";
    private int animType;
    /**
     * Zero by default, which makes every gesture valid, even a tap with no movement, since its
     * length is 0 and 0 >= 0.
     */
    private float minSlideDistance;

    public AdGestureHandler(ViewBase viewBase, View view, AdItem2 adItem) {
        this.viewBase = viewBase;
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setMinSlideDistance(float minSlideDistance) {
        this.minSlideDistance = minSlideDistance;
    }

    public void resetPoints() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The length of the finger's path. */
    public double getSlideValue() {
        // Sums the straight segments between successive points, e.g. (0,0) to (3,4) to (3,10)
        // gives 5 + 6 = 11; with fewer than two points it returns 0.
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += Math.hypot(points.get(i).first - points.get(i - 1).first, points.get(i).second - points.get(i - 1).second);
        }
        return length;
    }

    public boolean isSlideValid(double value) {
        return value >= minSlideDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, not the view, so the points and the click's
        // positions are screen positions.
        Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new path; without the reset the previous gesture's points
                // would add to this one's length.
                resetPoints();
                addPoint(point);
                // Returning true for down is what keeps the move and up events of the gesture
                // coming to this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                addPoint(point);
                return true;
            case MotionEvent.ACTION_UP:
                addPoint(point);
                double value = getSlideValue();
                if (isSlideValid(value) && clickListener != null) {
                    // The earliest point kept, which is the down position when the gesture began
                    // with a down here.
                    Pair<Float, Float> first = points.get(0);
                    clickListener.onSlideClick(viewBase, autoDownload, actionParam, animType, value,
                            first.first.intValue(), first.second.intValue(), (int) event.getRawX(), (int) event.getRawY());
                }
                return true;
            // Cancel and other actions return false and leave the points as they are; the next
            // down clears them.
            default:
                return false;
        }
    }
}

/*
 * Caps the scroll view's measured height at half the display height by rewriting the height spec
 * in onMeasure. The display is read through the constructor's context, which must be an Activity;
 * otherwise the cast fails, the exception is swallowed and the parent's own spec is used.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 * 以屏幕一半作为最大高度的ScrollView
 * 
 */
public class LimitedHeightScrollView extends ScrollView {
    private Context context;

    public LimitedHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public LimitedHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public LimitedHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // The parent's spec is discarded: on a display 1920 px tall this becomes AT_MOST 960,
            // so shorter content wraps and taller content scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dm.heightPixels / 2, MeasureSpec.AT_MOST);
        } catch (Exception e) {
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps an aspect ratio (width / height): in mode 0 its width is kept and its
 * height follows, in mode 1 its height is kept and its width follows. Without a ratio it measures
 * as a FrameLayout.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    public static final int MODE_FIXED_WIDTH = 0;
    public static final int MODE_FIXED_HEIGHT = 1;

    private float aspectRatio;
    private int ratioMode = MODE_FIXED_WIDTH;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setRatioMode(int mode) {
        if (ratioMode != mode) {
            ratioMode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (ratioMode == MODE_FIXED_HEIGHT) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}

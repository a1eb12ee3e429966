package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonTextUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * An ad's button: keeps where the last touch ended and calls its onClick with it. A button may
 * stand for another view (targetView); prepareClick then gives the touch in that view's coordinates.
 */
public abstract class BaseAdView extends TextView implements View.OnClickListener {
    protected int touchX;
    protected int touchY;
    protected int touchRawX;
    protected int touchRawY;
    protected OnADWidgetClickListener clickListener;
    protected View targetView;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** The ad's action on the button: Open, Install or View. */
    public void setText(AdItem item) {
        setText(ButtonTextUtils.getButtonText(getContext(), item));
    }

    /** White centred text on a round-cornered blue button. */
    public void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(69, 111, 255));
        background.setCornerRadius(DensityUtils.dip2px(getContext(), 20));
        setBackground(background);
    }

    /** Turns the last touch into the target's coordinates; without a target the touch stays in this view's. */
    protected void prepareClick(View target) {
        if (target == null) {
            return;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        touchX = touchRawX - location[0];
        touchY = touchRawY - location[1];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }
}

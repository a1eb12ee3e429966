/*
 * A horizontal layout that reports taps as ad clicks. onTouchEvent records where the finger was
 * lifted, and onClick hands that point, in AdConfig form, to the listener.
 */
package com.vivo.ad.view;

import android.content.Context;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** An ad's clickable row of views: keeps where the last touch ended and hands a click, with it, to its listener. */
public class AdLayout extends LinearLayout implements View.OnClickListener {
    protected int touchX;
    protected int touchY;
    protected int touchRawX;
    protected int touchRawY;
    protected OnADWidgetClickListener clickListener;

    public AdLayout(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored ahead of super.onTouchEvent, which raises the click on ACTION_UP; saving
        // afterwards could leave onClick with the previous touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is dropped. A click raised without a touch, such as
        // performClick from code, reports the previous lift point, or zeros if there was none.
        if (clickListener != null) {
            clickListener.onClick(view, AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK).withView(view));
        }
    }
}

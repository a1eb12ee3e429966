/*
 * Records the coordinates of each finger lift in onTouchEvent. When the click that follows fires,
 * it passes view-relative and screen coordinates to the listener in an AdConfig built as a plain
 * click. Both constructors end in the three-argument one, which registers the view as its own
 * click listener. The lift is stored before super handles the event, so the click carries that
 * touch's position.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** An ad's clickable full-size frame: keeps where the last touch ended and hands a click, with it, to its listener. */
public class AdFullView extends FrameLayout implements View.OnClickListener {
    protected int touchX;
    protected int touchY;
    protected int touchRawX;
    protected int touchRawY;
    protected OnADWidgetClickListener clickListener;

    public AdFullView(Context context) {
        // Passes null attributes and style 0 on to the full constructor.
        this(context, null, 0);
    }

    public AdFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is kept. A click with no touch reports the last stored position or zeros.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        // Calling super keeps the normal click handling that ends in onClick.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is dropped.
        if (clickListener != null) {
            clickListener.onClick(view, AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK).withView(view));
        }
    }
}

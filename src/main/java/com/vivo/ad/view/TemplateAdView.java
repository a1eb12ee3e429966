package com.vivo.ad.view;

import android.content.Context;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** An ad template's clickable frame: keeps where the last touch ended and hands a click, with it, to its listener. */
public class TemplateAdView extends FrameLayout implements View.OnClickListener {
    protected int touchX;
    protected int touchY;
    protected int touchRawX;
    protected int touchRawY;
    protected OnADWidgetClickListener clickListener;

    /** The ad style the template shows, 0 when made from corner radii. */
    protected int adStyle;

    public TemplateAdView(Context context, int adStyle) {
        this(context, (float[]) null);
        this.adStyle = adStyle;
    }

    /** radii: the eight corner radii of the template's rounded background, or null for square corners. */
    public TemplateAdView(Context context, float[] radii) {
        super(context);
        if (radii != null) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadii(radii);
            setBackground(background);
        }
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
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

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view, AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK).withView(view));
        }
    }
}

package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;

/**
 * A view that plays an ad's video: it builds its views on creation ({@link #initViews}), and lays an
 * overlay (shown while nothing plays) over them once they are made ({@link #onViewsCreated}).
 */
public abstract class BaseVideoView extends RelativeLayout {

    protected View overlayView;

    public BaseVideoView(Context context) {
        super(context);
        initViews();
    }

    /** Adds the overlay above the views made so far. */
    protected void onViewsCreated() {
        overlayView = new View(getContext());
        overlayView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void initViews();

    public abstract void bindAd(AdItem2 ad);

    public abstract void pause();

    public abstract void resume();

    public abstract void reset();

    public abstract void setOnTouchListenerIntercept(boolean intercepted);

    public abstract void setNeedLooper(boolean looper);

    public abstract void setMediaCallback(AdConfig callback);

    public abstract int getCurrentPosition();

    public abstract int getLastCurrentPosition();

    public abstract int getDuration();
}

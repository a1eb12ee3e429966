package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** A clickable part of an interstitial ad: each kind keeps its own touch and hands clicks to its listener. */
public abstract class InterstitialAdView extends FrameLayout {

    public InterstitialAdView(Context context) {
        super(context);
    }

    public abstract void setOnADWidgetClickListener(OnADWidgetClickListener listener);
}

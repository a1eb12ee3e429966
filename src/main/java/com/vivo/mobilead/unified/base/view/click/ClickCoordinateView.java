/*
 * Records where the finger lifted on an interstitial ad view and reports a click that carries
 * those coordinates. onTouchEvent stores view and screen coordinates on ACTION_UP before calling
 * the superclass, which detects the click. As a result, onClick (registered on the view itself in
 * the constructor) reads the position of the gesture that caused the click. onClick also asks
 * NativeManager for the click area and jump result, reports the config, and then calls the
 * listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialAdView;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 插屏广告的点击View，记录手指抬起时的坐标
 */
public class ClickCoordinateView extends InterstitialAdView implements View.OnClickListener, S8View {
    /**
     * Lift position relative to this view, truncated to int. It stays 0 until the first ACTION_UP,
     * so a click with no prior touch (for example performClick from code) reports 0,0.
     */
    private int pressX = 0;
    private int pressY = 0;
    /**
     * The same lift position in screen coordinates, taken from getRawX and getRawY.
     */
    private int rawPressX = 0;
    private int rawPressY = 0;
    /**
     * Receives each click with its AdConfig. While it is null, clicks are still reported but not
     * forwarded.
     */
    private OnADWidgetClickListener mADClickHandler;
    private String titleTag = StringDecryptor.decryptString(new byte[]{}, 167);
    private String clickTag = StringDecryptor.decryptString(new byte[]{}, 68);
    private String areaTag = StringDecoder.decodeString(new byte[]{-65}, 138);

    public ClickCoordinateView(Context context) {
        super(context);
        // The view registers itself so that taps reach onClick. A later setOnClickListener call
        // would replace this registration and stop both the reporting and the callback.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fallback config means the listener always fires. If create, setArea or setJump
        // throws, the listener gets this empty instance. If only reportClick throws, it gets the
        // fully built config.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig.create(rawPressX, rawPressY, pressX, pressY, false, ServerConfig.ClickType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setJump(NativeManager.getInstance().handlerJump(v));
            ButtonJsonUtils.reportClick(v, adConfig);
        } catch (Exception e) {
        }
        if (mADClickHandler != null) {
            mADClickHandler.onClick(v, adConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded, so the reported point is where the finger left the screen.
        // The int cast drops fractions, so 120.8 becomes 120.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawPressX = (int) event.getRawX();
            rawPressY = (int) event.getRawY();
            pressX = (int) event.getX();
            pressY = (int) event.getY();
        }
        // The coordinates are stored before super runs. Click detection happens inside super, so
        // onClick sees this gesture's values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetClickListener clickListener) {
        this.mADClickHandler = clickListener;
    }
}

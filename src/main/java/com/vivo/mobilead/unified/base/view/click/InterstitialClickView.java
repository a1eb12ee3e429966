/*
 * Captures where a touch lifts on an interstitial ad view and reports a click built from that
 * position. onTouchEvent saves view and screen coordinates on ACTION_UP before calling the
 * superclass, where the click that reaches onClick is detected, so onClick sees the current
 * gesture's position. onClick builds an AdConfig bound to the view, reports it through
 * ButtonJsonUtils, and forwards it to the listener set via setOnADWidgetClickListener. Nothing is
 * caught, so an exception from building or reporting propagates and the listener is not called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialAdView;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 插屏广告的点击View
 */
public class InterstitialClickView extends InterstitialAdView implements View.OnClickListener, S7View {
    private String titleTag = StringDecoder.decodeString(new byte[]{66}, 115);
    private String jumpTag = StringDecoder.decodeString(new byte[]{105}, 93);
    private String areaTag = StringDecoder.decodeString(new byte[]{-73}, 130);

    /**
     * Lift position relative to this view. It stays 0 until the first ACTION_UP.
     */
    private int pressX = 0;
    private int pressY = 0;
    /**
     * Lift position in screen coordinates, taken from the raw event values.
     */
    private int rawPressX = 0;
    private int rawPressY = 0;
    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 230);
    private String secondTag = StringDecoder.decode(new byte[]{-45}, 225);
    private String thirdTag = StringDecoder.decode(new byte[]{108}, 88);

    public InterstitialClickView(Context context) {
        super(context);
        // This self-registration is the only route from a tap to onClick.
        setOnClickListener(this);
    }


    /**
     * Receives the built AdConfig after reporting. While it is null, clicks are reported but not
     * forwarded.
     */
    private com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener clickListener;

    @Override
    public void onClick(View v) {
        AdConfig adConfig = AdConfig.create(rawPressX, rawPressY, pressX, pressY, false, ServerConfig.ClickType.CLICK)
                .withView(v);
        ButtonJsonUtils.reportClick(v, adConfig);
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Only ACTION_UP updates the fields, and the casts truncate, so a lift at 45.9 is stored as
       // 45.
       if(event.getAction() == MotionEvent.ACTION_UP){
           rawPressX = (int) event.getRawX();
           rawPressY = (int) event.getRawY();

           pressX = (int) event.getX();
           pressY = (int) event.getY();
       }
        // Delegating after storing keeps the superclass's click detection, which is what
        // eventually calls onClick with these values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener aDOnClickListener) {
        this.clickListener = aDOnClickListener;
    }
}

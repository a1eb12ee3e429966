/*
 * Builds a click AdConfig for a plaque-style BaseAdView and forwards it to the inherited listener,
 * only when one is set. It calls prepareClick on the inherited targetView first. The config
 * carries the inherited touch coordinates, a true button flag, click mode 1, and the area and jump
 * values that NativeManager gives for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.crypto.StringDecoder;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class PlaqueAdView extends com.vivo.mobilead.unified.base.view.BaseAdView implements S2View {
    private String firstTag = StringDecoder.decode(new byte[]{40},25);
    private String secondTag = StringDecoder.decode(new byte[]{102},82);
    private String thirdTag = StringDecoder.decode(new byte[]{-100},169);
    public PlaqueAdView(Context context) {
        // The constructors chain down to the BaseAdView constructor with null attributes and style
        // 0.
        this(context, null);
    }

    public PlaqueAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaqueAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Runs on targetView, not on the clicked view v, and only when a listener exists.
            prepareClick(targetView);
            AdConfig adConfig = new AdConfig();
            // Any Throwable is swallowed; the listener then receives the empty AdConfig.
            try {
                // Here the area is set before the jump.
                adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,true,ServerConfig.ClickSource.CLICK).setClickMode(1).setOffsetX(-1.0).setOffsetX(-1.0).setArea(NativeManager.getInstance().getArea(v)).setJump(NativeManager.getInstance().handlerJump(v));
                ButtonJsonUtils.recordButtonInfo(v,adConfig);
            } catch (Throwable e){

            }

            clickListener.onClick(v,adConfig);
        }
    }

}

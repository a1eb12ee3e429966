/*
 * Builds a click AdConfig for a BaseAdView subclass and forwards it to the inherited click
 * listener. It does this only when a listener is set, and first calls prepareClick on the
 * inherited targetView. The config carries the touch coordinates, the jump and area values that
 * NativeManager gives for the clicked view, and the button info recorded by ButtonJsonUtils.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class AdButtonInfo extends com.vivo.mobilead.unified.base.view.BaseAdView implements S9View{
    private String firstTag = StringDecryptor.decryptString(new byte[]{},192);
    private String secondTag = StringDecryptor.decryptString(new byte[]{},1);
    private String thirdTag = StringDecoder.decode(new byte[]{105},92);
    public AdButtonInfo(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // prepareClick receives targetView, not the clicked view, and runs before any config
            // is built.
            prepareClick(targetView);
            AdConfig adConfig = new AdConfig();
            // Any Throwable from create, NativeManager or recordButtonInfo is swallowed, so the
            // listener then gets the empty AdConfig from the line above.
            try {
                // Offsets are fixed at -1.0 and the button flag is true.
                adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,true,ServerConfig.ClickSource.CLICK).setOffsetX(-1.0).setOffsetY(-1.0).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
                ButtonJsonUtils.recordButtonInfo(view,adConfig);
            } catch (Throwable e){

            }

            clickListener.onClick(view,adConfig);
        }
    }
}

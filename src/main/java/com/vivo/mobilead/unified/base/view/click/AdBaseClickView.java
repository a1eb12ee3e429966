/*
 * Turns a click on an AdBaseView into an AdConfig describing the touch and passes it to the
 * registered click listener. onClick reads the touch coordinates held in fields inherited from
 * AdBaseView. It asks the NativeManager singleton for the jump and area values of the clicked view
 * and records button info through ButtonJsonUtils before calling the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdBaseView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class AdBaseClickView extends AdBaseView implements S9View{
    private String firstTag = StringDecoder.decode(new byte[]{121},75);
    private String secondTag = StringDecryptor.decryptString(new byte[]{}, 204);
    private String thirdTag = StringDecryptor.decryptString(new byte[]{}, 194);
    public AdBaseClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Nothing is built when no listener is set; if building or recording throws, the listener
        // still gets the plain AdConfig made just before.
        if (clickListener != null) {
            AdConfig adConfig = new AdConfig();
            try {
                // The button flag is true and both offsets are fixed at -1.0.
                adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,true,ServerConfig.ClickSource.CLICK).setOffsetX(-1.0).setOffsetY(-1.0).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
                ButtonJsonUtils.recordButtonInfo(view,adConfig);
            } catch (Throwable e){

            }

            clickListener.onClick(view, adConfig);
        }
    }
}

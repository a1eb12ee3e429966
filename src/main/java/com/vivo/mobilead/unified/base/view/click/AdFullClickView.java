/*
 * Builds a click AdConfig for a full-size ad view and hands it to the listener inherited from
 * AdFullView. The config always gets built, even when no listener is set. It carries the touch
 * coordinates, a true button flag, and the jump and area values that NativeManager gives for the
 * clicked view; no offsets are set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdFullView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class AdFullClickView extends AdFullView implements S2View {

    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 148);
    private String secondTag = StringDecryptor.decryptString(new byte[]{}, 248);
    private String thirdTag = StringDecryptor.decryptString(new byte[]{}, 122);
    public AdFullClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        AdConfig adConfig = new AdConfig();
        // Only Exception is caught, so an Error thrown here reaches the caller; for any Exception
        // the listener still receives the empty AdConfig.
        try {
            adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,true,ServerConfig.ClickSource.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ButtonJsonUtils.recordButtonInfo(view,adConfig);
        } catch (Exception e){

        }

        // The field is read once into a local, so the null check and the call use the same
        // reference.
        OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }
    }
}

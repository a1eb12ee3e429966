/*
 * Builds a click AdConfig for an image-based view that implements S9View rather than S1View and
 * forwards it to the inherited listener. The config carries the inherited touch coordinates with
 * the button flag false, plus the NativeManager jump and area values for the clicked view. Button
 * info is recorded before the listener is called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class AdImageTemplateView extends AdImageView implements S9View{
    private String firstTag = StringDecoder.decode(new byte[]{-49},253);
    private String secondTag = StringDecryptor.decryptString(new byte[]{},250);
    private String thirdTag = StringDecoder.decode(new byte[]{4},49);
    public AdImageTemplateView(Context context, int fillType) {
        super(context, fillType);
    }

    @Override
    public void onClick(View view) {
        AdConfig adConfig = new AdConfig();
        // Only Exception is caught; on one, the listener receives the empty AdConfig, while an
        // Error escapes onClick.
        try {
            adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,false, ServerConfig.ClickSource.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ButtonJsonUtils.recordButtonInfo(view,adConfig);
        } catch (Exception e){

        }

        // The listener is checked after building, so the config work is done even when no one
        // listens.
        OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }
    }
}

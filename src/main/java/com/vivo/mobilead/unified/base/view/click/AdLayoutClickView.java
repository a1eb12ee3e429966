/*
 * Builds a click AdConfig for an AdLayout from the inherited touch coordinates and the clicked
 * view, then passes it to the inherited listener. Unlike most sibling views, it takes no jump or
 * area values from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecoder;

import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class AdLayoutClickView extends AdLayout implements S1View{
    private String firstTag = StringDecoder.decode(new byte[]{102},87);
    private String secondTag = StringDecoder.decode(new byte[]{60},14);
    private String thirdTag = StringDecoder.decode(new byte[]{-35},233);
    public AdLayoutClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The button flag is false. With no try, a throw from create, withView or recordButtonInfo
        // leaves onClick before the listener runs.
        AdConfig adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,false,ServerConfig.ClickSource.CLICK).withView(view);
        ButtonJsonUtils.recordButtonInfo(view,adConfig);

        // Read once into a local so the check and the call use one reference.
        OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }
    }
}

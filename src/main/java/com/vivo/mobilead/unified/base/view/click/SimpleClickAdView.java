/*
 * Reports each click on an AdLayout and then forwards it. onClick turns the touch coordinates
 * AdLayout keeps into an AdConfig tied to the clicked view, sends it to ButtonJsonUtils for
 * reporting, and then gives it to the inherited clickListener when one is present. An exception
 * from building or reporting stops onClick before the callback.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;

/**
 * 点击时上报点击信息并回调的广告 View
 */
public class SimpleClickAdView extends AdLayout implements S7View {
    private String titleTag = StringDecoder.decodeString(new byte[]{-88}, 153);
    private String jumpTag = StringDecoder.decodeString(new byte[]{10}, 62);
    private String areaTag = StringDecoder.decodeString(new byte[]{26}, 47);

    public SimpleClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdConfig adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK)
                .withView(v);
        ButtonJsonUtils.reportClick(v, adConfig);
        // While no listener is set, the click is only reported.
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }
}

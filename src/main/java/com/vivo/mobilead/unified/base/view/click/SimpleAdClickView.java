/*
 * Reports each click on an AdImageView and then notifies the inherited listener. onClick takes the
 * touch coordinates stored by AdImageView, builds an AdConfig bound to the clicked view with the
 * CLICK type, reports it through ButtonJsonUtils, and passes the same config to clickListener if
 * one is set. Nothing is caught, so a failure while building or reporting leaves the listener
 * uncalled.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 点击时上报点击信息并回调的广告 View
 */
public class SimpleAdClickView extends AdImageView implements S7View {
    private String titleTag = StringDecryptor.decryptString(new byte[]{}, 185);
    private String jumpTag = StringDecoder.decodeString(new byte[]{-65}, 139);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 25);


    /**
     * adStyle goes straight to AdImageView.
     */
    public SimpleAdClickView(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View v) {
        AdConfig adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK)
                .withView(v);
        ButtonJsonUtils.reportClick(v, adConfig);
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }
}

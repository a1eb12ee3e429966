/*
 * Reports each click on a TemplateAdView and then forwards it. onClick combines the coordinates
 * TemplateAdView recorded with the clicked view into an AdConfig of type CLICK, reports it through
 * ButtonJsonUtils, and passes it to the inherited clickListener if one is set. No exceptions are
 * caught, so a failure while building or reporting means the listener is never called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TemplateAdView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 点击时上报点击信息并回调的广告 View
 */
public class TemplateClickView extends TemplateAdView implements S7View {
    private String titleTag = StringDecoder.decodeString(new byte[]{49}, 0);
    private String jumpTag = StringDecryptor.decryptString(new byte[]{}, 81);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 48);

    /**
     * adStyle is handed unchanged to TemplateAdView.
     */
    public TemplateClickView(Context context, int adStyle) {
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

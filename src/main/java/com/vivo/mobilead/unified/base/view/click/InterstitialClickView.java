package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialAdView;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;

/**
 * 插屏广告的点击View
 */
public class InterstitialClickView extends InterstitialAdView implements S7View {
    private String titleTag = StringDecoder.decodeString(new byte[]{66}, 115);
    private String jumpTag = StringDecoder.decodeString(new byte[]{105}, 93);
    private String areaTag = StringDecoder.decodeString(new byte[]{-73}, 130);

    public InterstitialClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdConfig adConfig = AdConfig.create(clickRawX, clickRawY, clickX, clickY, false, ServerConfig.ClickType.CLICK)
                .withView(v);
        ButtonJsonUtils.reportClick(v, adConfig);
        if (adWidgetClickListener != null) {
            adWidgetClickListener.onAdClick(v, adConfig);
        }
    }
}

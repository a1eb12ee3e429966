/*
 * Turns a click on an AdLayout into a reported click event. onClick builds an AdConfig from the
 * touch coordinates inherited from AdLayout, has ButtonJsonUtils report it, and then passes the
 * same config to the inherited clickListener. Reporting happens first, so a click is reported even
 * when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;

/**
 * 点击时上报点击信息并回调的广告 View
 */
public class ClickAdView extends AdLayout implements S8View {
    private String titleTag = StringDecoder.decodeString(new byte[]{-117}, 186);
    private String clickTag = StringDecoder.decodeString(new byte[]{21}, 38);
    private String areaTag = StringDecoder.decodeString(new byte[]{-24}, 221);

    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The four coordinates are AdLayout fields, so they hold whatever touch that class last
        // stored. The false flag and CLICK type are passed the same way by every click view in
        // this package.
        final AdConfig adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK)
                .withView(v);
        ButtonJsonUtils.reportClick(v, adConfig);
        // A null listener only skips the callback; the report above has already been sent.
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }
}

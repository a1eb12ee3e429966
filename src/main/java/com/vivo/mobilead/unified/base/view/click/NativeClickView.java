/*
 * Reports clicks on an AdImageView together with the jump and area results that NativeManager
 * computes for the clicked view. onClick reads the touch coordinates inherited from AdImageView,
 * builds the AdConfig, reports it, and then hands it to the inherited listener. Any Throwable
 * while building or reporting is swallowed, so the listener still receives a config.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 用于跳转链接的点击View
 */
public class NativeClickView extends AdImageView implements S3View {
    private String clickTag = StringDecoder.decodeString(new byte[]{-67}, 142);
    private String jumpTag = StringDecryptor.decryptString(new byte[]{}, 94);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 193);

    /**
     * adStyle is passed unchanged to AdImageView.
     */
    public NativeClickView(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View v) {
        // Fallback config. If create or either NativeManager call throws, the listener gets this
        // empty instance. If only reportClick throws, it gets the built one.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
            ButtonJsonUtils.reportClick(v, adConfig);
        } catch (Throwable t) {
        }
        // This runs even after a swallowed Throwable, so the callback never depends on reporting
        // succeeding.
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }
}

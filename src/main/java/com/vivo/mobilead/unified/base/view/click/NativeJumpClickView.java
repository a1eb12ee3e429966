/*
 * Reports clicks on an AdImageView along with NativeManager's jump and area results for the
 * clicked view. onClick uses the touch coordinates inherited from AdImageView to build an
 * AdConfig, reports it through ButtonJsonUtils, and passes it to the inherited clickListener.
 * Exceptions while building or reporting are caught so the listener is still called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ButtonJsonUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 用于跳转链接的点击View
 */
public class NativeJumpClickView extends AdImageView implements S8View {
    private String titleTag = StringDecoder.decodeString(new byte[]{-30}, 211);
    private String clickTag = StringDecryptor.decryptString(new byte[]{}, 71);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 79);

    public NativeJumpClickView(Context context, int adStyle) {
        super(context, adStyle);
    }

    @Override
    public void onClick(View v) {
        // If building throws, the listener receives this empty config. If only reportClick throws,
        // it receives the built one. Only Exception is caught, so an Error escapes and skips the
        // listener.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));

            ButtonJsonUtils.reportClick(v, adConfig);
        } catch (Exception e) {
        }
        // A null listener means the click is reported only.
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }
}

/*
 * Reports clicks on a TemplateAdView, attaching the jump and area results NativeManager returns
 * for the clicked view. Both constructors call the matching TemplateAdView constructor and then
 * fill the three string fields. onClick builds an AdConfig from the inherited touch coordinates,
 * reports it, and passes it to the inherited clickListener. Exceptions while building or reporting
 * are caught, so the listener is still reached.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TemplateAdView;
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
public class NativeTemplateView extends TemplateAdView implements S8View {
    private String titleTag;
    private String clickTag;
    private String areaTag;

    /**
     * adStyle is passed unchanged to TemplateAdView. The string fields are assigned only after the
     * superclass constructor has finished.
     */
    public NativeTemplateView(Context context, int adStyle) {
        super(context, adStyle);
        titleTag = StringDecoder.decodeString(new byte[]{-21}, 218);
        clickTag = StringDecoder.decodeString(new byte[]{55}, 4);
        areaTag = StringDecryptor.decryptString(new byte[]{}, 45);
    }

    /**
     * Builds from a float array instead of a style. In this class the array is used only for the
     * superclass call and has no link to the AdConfig built in onClick.
     */
    public NativeTemplateView(Context context, float[] adConfig) {
        super(context, adConfig);
        titleTag = StringDecryptor.decryptString(new byte[]{}, 118);
        clickTag = StringDecoder.decodeString(new byte[]{72}, 123);
        areaTag = StringDecryptor.decryptString(new byte[]{}, 12);
    }

    @Override
    public void onClick(View v) {
        // Fallback config. If create, setJump or setArea throws, the listener gets this empty
        // config. If only reportClick throws, it gets the built one.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK)
                    .setJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
            ButtonJsonUtils.reportClick(v, adConfig);
        } catch (Exception e) {
        }
        // This is reached even when building or reporting threw an Exception.
        if (clickListener != null) {
            clickListener.onClick(v, adConfig);
        }
    }
}

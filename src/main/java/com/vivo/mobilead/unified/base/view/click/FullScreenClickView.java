/*
 * Builds a click AdConfig for a full-screen view and passes it to the inherited listener. The
 * three constructors chain to the AdFullView constructor that takes a style attribute. onClick
 * builds the config from the inherited touch coordinates with the button flag true. It adds the
 * jump and area values that NativeManager gives for the clicked view and records button info
 * before the listener runs.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdFullView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class FullScreenClickView extends AdFullView implements S9View {

    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 7);
    private String secondTag = StringDecoder.decode(new byte[]{2},54);
    private String thirdTag = StringDecryptor.decryptString(new byte[]{},158);
    public FullScreenClickView(Context context) {
        // Chains with null attributes, so code-only creation ends in the same three-argument
        // constructor.
        this(context, null);
    }

    public FullScreenClickView(Context context, @Nullable AttributeSet attrs) {
        // A default style attribute of 0 is used when inflated without one.
        this(context, attrs, 0);
    }

    public FullScreenClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View view) {
        AdConfig adConfig = new AdConfig();
        // Only Exception is caught; the listener then gets the empty AdConfig, while an Error
        // escapes onClick.
        try {
            adConfig = AdConfig.create(touchRawX,touchRawY,touchX,touchY,true,ServerConfig.ClickSource.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ButtonJsonUtils.recordButtonInfo(view,adConfig);
        } catch (Exception e){

        }

        // The config is built before this check, so the work happens even with no listener set.
        OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }
    }

}

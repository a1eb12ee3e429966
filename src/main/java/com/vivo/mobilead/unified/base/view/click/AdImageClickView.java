/*
 * Builds a click AdConfig for an image view with the button flag set to false and passes it to the
 * inherited listener when one is set. Touch coordinates come from fields inherited from
 * AdImageView. The jump and area values come from NativeManager for the clicked view, and button
 * info is recorded before the callback.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class AdImageClickView extends AdImageView implements S1View{
    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 211);
    private String secondTag = StringDecoder.decode(new byte[]{5}, 55);
    private String thirdTag = StringDecoder.decode(new byte[]{-68}, 136);

    /**
     * fillType is passed unchanged to AdImageView.
     */
    public AdImageClickView(Context context, int fillType) {
        super(context, fillType);
    }

    @Override
    public void onClick(View view) {
        AdConfig adConfig = new AdConfig();
        // Any Throwable is swallowed, and the listener then gets the empty AdConfig; the config is
        // built even without a listener.
        try {
            // false marks the click as not coming from a button, unlike the full-screen and plaque
            // views.
            adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickSource.CLICK).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            ButtonJsonUtils.recordButtonInfo(view, adConfig);
        } catch (Throwable e) {

        }
        OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }

    }
}

/*
 * Builds a click AdConfig for a header view through individual setters and passes it to the
 * inherited listener. Alongside the touch coordinates, button flag and click source, it stores the
 * view's alpha percent and bounds from ViewHelper in both measured and report fields. Button info
 * is then recorded before the listener is called.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.ad.view.AdHeaderView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.view.ViewHelper;

public class AdHeaderClickView extends AdHeaderView implements S9View {

    private String firstTag = StringDecoder.decode(new byte[]{-28},214);
    private String secondTag = StringDecryptor.decryptString(new byte[]{},74);
    private String thirdTag = StringDecoder.decode(new byte[]{-119},188);

    public AdHeaderClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No step is inside a try. A throw from ViewHelper or recordButtonInfo propagates out of
        // onClick, and then the listener is not called.
        AdConfig adConfig = new AdConfig().setClickRawX(touchRawX).setClickRawY(touchRawY).setClickX(touchX).setClickY(touchY).setButtonClick(true).setClickSource(ServerConfig.ClickSource.CLICK).withView(view);
        adConfig.alphaPercent = ViewHelper.getAlphaPercent(view);
        adConfig.viewBounds = ViewHelper.getViewBounds(view);
        // reportAlpha is the text form of alphaPercent, while reportBounds holds the same
        // reference as viewBounds.
        adConfig.reportAlpha = String.valueOf(adConfig.alphaPercent);
        adConfig.reportBounds = adConfig.viewBounds;
        ButtonJsonUtils.recordButtonInfo(view,adConfig);

        // Read once into a local so that the check and the call see one reference.
        OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }

    }

}

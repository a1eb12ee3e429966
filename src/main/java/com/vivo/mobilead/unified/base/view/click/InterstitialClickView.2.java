package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ButtonJsonUtils;

public class InterstitialClickView extends InterstitialBaseView implements View.OnClickListener, S1View {

    private int pressX = 0;
    private int pressY = 0;
    private int rawPressX = 0;
    private int rawPressY = 0;
    private String firstTag = StringDecryptor.decryptString(new byte[]{}, 230);
    private String secondTag = StringDecoder.decode(new byte[]{-45}, 225);
    private String thirdTag = StringDecoder.decode(new byte[]{108}, 88);
    public InterstitialClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }


    private com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener clickListener;

    @Override
    public void onClick(View view) {
        AdConfig adConfig = new AdConfig();

        try {
            adConfig = AdConfig.create(rawPressX,rawPressY,pressX,pressY,false,ServerConfig.ClickSource.CLICK).setArea(NativeManager.getInstance().getArea(view)).setJump(NativeManager.getInstance().handlerJump(view));
            ButtonJsonUtils.recordButtonInfo(view,adConfig);
        } catch (Exception e){

        }

        com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener aDOnClickListener = this.clickListener;
        if (aDOnClickListener != null) {
            aDOnClickListener.onClick(view, adConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       if(event.getAction() == MotionEvent.ACTION_UP){
           rawPressX = (int) event.getRawX();
           rawPressY = (int) event.getRawY();

           pressX = (int) event.getX();
           pressY = (int) event.getY();
       }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener aDOnClickListener) {
        this.clickListener = aDOnClickListener;
    }
}

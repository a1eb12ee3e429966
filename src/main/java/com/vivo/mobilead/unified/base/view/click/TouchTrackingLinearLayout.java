package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class TouchTrackingLinearLayout extends LinearLayout implements S3View, ClickStatusCallback {
    private String clickTag = StringDecoder.decodeString(new byte[]{2}, 49);
    private String jumpTag = StringDecryptor.decryptString(new byte[]{}, 24);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 44);
    //点击位置坐标信息
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackingLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}

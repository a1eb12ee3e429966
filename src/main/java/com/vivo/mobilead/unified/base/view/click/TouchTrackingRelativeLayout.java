/*
 * Keeps a record of the latest touch on a RelativeLayout for ClickStatusCallback callers.
 * onTouchEvent stores the down position, then on ACTION_UP stores the lift position and sets the
 * touched flag with the current time, while ACTION_CANCEL sets only the flag and time.
 * isTouchable, isClicked and getTouchTime simply read the shared TouchInfo back.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecryptor;

public class TouchTrackingRelativeLayout extends RelativeLayout implements S8View, ClickStatusCallback {
    private String titleTag = StringDecryptor.decryptString(new byte[]{}, 143);
    private String clickTag = StringDecryptor.decryptString(new byte[]{}, 222);
    private String areaTag = StringDecryptor.decryptString(new byte[]{}, 25);
    //点击位置坐标信息
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * Delegates with null attributes, then the next constructor supplies style 0.
     */
    public TouchTrackingRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchTrackingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // The result is wall-clock milliseconds from currentTimeMillis.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL are handled. Moves and secondary pointers leave TouchInfo
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            // A cancel is recorded as a touch at the current time, but no end point is stored.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // The superclass still receives every event, so RelativeLayout's click handling and return
        // value stay as they would be without this override.
        return super.onTouchEvent(event);
    }
}
